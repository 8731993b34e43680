/*
 * Abstract Parcelable base that fixes describeContents at 0, leaving each concrete subclass to
 * implement writeToParcel and its own CREATOR.
 */
package net.ixvitro.yzt.api.home.bean;

import android.os.Parcelable;

public abstract class BaseParcelableBean implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
