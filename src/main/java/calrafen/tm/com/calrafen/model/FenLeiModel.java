/*
 * Holds one category entry as four Strings (id, name, image, leaf flag) and implements Parcelable,
 * so the whole entry can be written to and rebuilt from a Parcel.
 */
package calrafen.tm.com.calrafen.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FenLeiModel  implements  Parcelable {

    public String skuTypeId;
    public String skuTypeName;
    public String skuTypeImg;
    public String isLeaf;


    @Override
    public int describeContents() {
        // Returns 0 because only Strings are written and no file descriptors are involved.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order must match the read order in createFromParcel: id, name, image, leaf.
        // Reordering either side would put values into the wrong fields.
        parcel.writeString(this.skuTypeId);
        parcel.writeString(this.skuTypeName);
        parcel.writeString(this.skuTypeImg);
        parcel.writeString(this.isLeaf);
    }

    public static final Creator<FenLeiModel> CREATOR = new Creator<FenLeiModel>() {

        @Override
        public FenLeiModel createFromParcel(Parcel in) {
            FenLeiModel model = new FenLeiModel();
            model.skuTypeId = in.readString();
            model.skuTypeName = in.readString();
            model.skuTypeImg = in.readString();
            model.isLeaf = in.readString();
            return model;
        }

        @Override
        public FenLeiModel[] newArray(int size) {
            return new FenLeiModel[size];
        }
    };

}
