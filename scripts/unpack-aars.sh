#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to <target>/aars.
# Library AARs: into <target>/aar/main/<group.artifact>/, their classes.jar (and libs/*.jar) into <target>/classes.
# Test AARs (androidx.test.*): into <target>/aar/test/<group.artifact>/ only; surefire adds their classes.jar.
set -euo pipefail
target=$1
mkdir -p "$target/classes"
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  case "$name" in androidx.test.*) kind=test ;; *) kind=main ;; esac
  out="$target/aar/$kind/$name"
  [ "$out/.stamp" -nt "$aar" ] && continue
  rm -rf "$out"; mkdir -p "$out"
  (cd "$out" && jar xf "$aar")
  if [ "$kind" = main ]; then
    for j in "$out"/classes.jar "$out"/libs/*.jar; do
      [ -f "$j" ] && (cd "$target/classes" && jar xf "$j")
    done
    rm -rf "$target/classes/META-INF"
  fi
  touch "$out/.stamp"
done
