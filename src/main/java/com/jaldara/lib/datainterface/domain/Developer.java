/*
 * Holds one developer's profile fields and carries them across Android parcels. writeToParcel and
 * the Parcel constructor must handle the fields in the same order, because a parcel carries no
 * field names. The famous-game list travels as a count followed by that many strings.
 * setFamousgame keeps famousgameCount in step with the array, and the writer relies on that count.
 * CREATOR rebuilds instances by calling the Parcel constructor.
 */
package com.jaldara.lib.datainterface.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class Developer implements Parcelable{

	int devId;
	String name;
	int appcount;
	String icon;
	int famousgameCount;
	String[] famousgame;
	String info;
	int views;
	int istopdev;
	public String[] getFamousgame() {
		return famousgame;
	}
	public void setFamousgame(String[] famousgame) {
		this.famousgame = famousgame;
		// A null array is stored with count 0, so writeToParcel then emits only the count and no
		// strings.
		this.famousgameCount = famousgame==null?0:famousgame.length;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public int getViews() {
		return views;
	}
	public void setViews(int views) {
		this.views = views;
	}
	public int getIstopdev() {
		return istopdev;
	}
	public void setIstopdev(int istopdev) {
		this.istopdev = istopdev;
	}
	public static Parcelable.Creator<Developer> getCreator() {
		return CREATOR;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public Developer() {
	}
	/**
	 * Returns 0 because only ints and strings are written, never file descriptors.
	 */
	public int describeContents() {
		return 0;
	}
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(devId);
		dest.writeString(name);
		dest.writeInt(appcount);
		dest.writeString(icon);
		dest.writeInt(famousgameCount);
		// A zero count writes no strings, and the reader then leaves famousgame null, so an empty
		// array comes back as null after a round trip.
		if(famousgameCount != 0){
			for (int i = 0; i < this.famousgameCount; i++) {
				dest.writeString(this.famousgame[i]);
			}
		}
		dest.writeString(info);
		dest.writeInt(views);
		dest.writeInt(istopdev);
	}
	public Developer(Parcel source){
		devId = source.readInt();
		name = source.readString();
		appcount = source.readInt();
		icon = source.readString();
		famousgameCount = source.readInt();
		// Example: a count of 2 allocates a two-element array and reads two strings before info. A
		// count of 0 skips the allocation and leaves the field null.
		if(famousgameCount != 0){
			this.famousgame = new String[famousgameCount];
			for (int i = 0; i < this.famousgameCount; i++) {
				this.famousgame[i] = source.readString();
			}
		}
		info = source.readString();
		views = source.readInt();
		istopdev = source.readInt();
	}
	public static final Parcelable.Creator<Developer> CREATOR=new Parcelable.Creator<Developer>(){
		  
        @Override  
        public Developer createFromParcel(Parcel source) {  
            return new Developer(source);  
        }  
  
        @Override  
        public Developer[] newArray(int size) {  
            return new Developer[size];  
        }  
          
    };
	public int getDevId() {
		return devId;
	}
	public void setDevId(int devId) {
		this.devId = devId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getAppcount() {
		return appcount;
	}
	public void setAppcount(int appcount) {
		this.appcount = appcount;
	}
	
	

}
