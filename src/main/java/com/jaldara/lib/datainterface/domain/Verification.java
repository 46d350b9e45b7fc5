package com.jaldara.lib.datainterface.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable that writes nothing to the parcel; its CREATOR reads it back as a new object.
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

	public static final Parcelable.Creator<Verification> CREATOR = new Parcelable.Creator<Verification>() {

		@Override
		public Verification createFromParcel(Parcel source) {
			return new Verification();
		}

		@Override
		public Verification[] newArray(int size) {
			return new Verification[size];
		}
	};

}
