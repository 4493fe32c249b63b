/*
 * Stand-in for Hyphenate's EMGroupManager: there are no groups here, so there is nothing to load.
 */
package com.hyphenate.chat;

public class EMGroupManager {
    public void loadAllGroups() {
    }
}
