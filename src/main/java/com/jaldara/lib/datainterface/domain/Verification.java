package com.jaldara.lib.datainterface.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable that writes nothing to the parcel and declares no CREATOR.
 */
public class Verification  implements Parcelable{

	public Verification() {
	}
	
	
	public int describeContents() {
		return 0;
	}
	
	@Override  
	public void writeToParcel(Parcel dest, int flags) {
		
	}

}
