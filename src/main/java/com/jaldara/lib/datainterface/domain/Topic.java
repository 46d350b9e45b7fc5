/*
 * Holds a topic's id, names, images, type, author, app count, date and page views, and carries
 * them across Android parcels. writeToParcel sends three ints first and then eight strings. The
 * Parcel constructor reads them back in exactly that order, so moving a field in one without the
 * other shifts every later value. CREATOR rebuilds instances through that constructor.
 */
package com.jaldara.lib.datainterface.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class Topic implements Parcelable{
	private int topicId;
	private String topicName;
	private String topicInfo;
	private String topicPic;//专题大图片
	private String topicPicIcon;//专题小图片
	private String topicType;//专题类型
	private String topicPicAndroid;//专题应该用的图片，安卓专用
	private String topicAuthor;
	private int topicAppCount;//专题里应用数量
	private String topicDate;//发布日期
	private int topicPageView;//访问量
	
	
	/**
	 * Leaves every field at its default value: ints are 0 and strings are null.
	 */
	public Topic(){}
	
	public String getTopicType() {
		return topicType;
	}

	public void setTopicType(String topicType) {
		this.topicType = topicType;
	}

	public String getTopicAuthor() {
		return topicAuthor;
	}

	public void setTopicAuthor(String topicAuthor) {
		this.topicAuthor = topicAuthor;
	}

	public String getTopicPicIcon() {
		return topicPicIcon;
	}

	public void setTopicPicIcon(String topicPicIcon) {
		this.topicPicIcon = topicPicIcon;
	}

	public String getTopicPicAndroid() {
		return topicPicAndroid;
	}

	public void setTopicPicAndroid(String topicPicAndroid) {
		this.topicPicAndroid = topicPicAndroid;
	}

	public int getTopicId() {
		return topicId;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	public String getTopicInfo() {
		return topicInfo;
	}

	public void setTopicInfo(String topicInfo) {
		this.topicInfo = topicInfo;
	}

	public String getTopicPic() {
		return topicPic;
	}

	public void setTopicPic(String topicPic) {
		this.topicPic = topicPic;
	}

	public int getTopicAppCount() {
		return topicAppCount;
	}

	public void setTopicAppCount(int topicAppCount) {
		this.topicAppCount = topicAppCount;
	}

	public String getTopicDate() {
		return topicDate;
	}

	public void setTopicDate(String topicDate) {
		this.topicDate = topicDate;
	}

	public int getTopicPageView() {
		return topicPageView;
	}

	public void setTopicPageView(int topicPageView) {
		this.topicPageView = topicPageView;
	}
	
	/**
	 * Returns 0 because only ints and strings are written, never file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The ints go first as a block, and their order must match the first three reads in the
		// Parcel constructor.
		dest.writeInt(topicId);
		dest.writeInt(topicAppCount);
		dest.writeInt(topicPageView);
		
		dest.writeString(topicName);
		dest.writeString(topicInfo);
		dest.writeString(topicPic);
		// A null Android image is written as an empty string, so after a round trip it reads back
		// as "" rather than null. The other strings keep null.
		dest.writeString(topicPicAndroid==null?"":topicPicAndroid);
		dest.writeString(topicDate);
		dest.writeString(topicPicIcon);
		dest.writeString(topicType);
		dest.writeString(topicAuthor);
		
	}
	/**
	 * Reads in write order: topicId, topicAppCount and topicPageView, then topicName through
	 * topicAuthor. A parcel written in any other layout fills the fields with the wrong values.
	 */
	public Topic(Parcel source){
		topicId = source.readInt();
		topicAppCount= source.readInt();
		topicPageView= source.readInt();
		topicName= source.readString();
		topicInfo= source.readString();
		topicPic= source.readString();
		topicPicAndroid= source.readString();
		topicDate= source.readString();
		topicPicIcon= source.readString();
		topicType= source.readString();
		topicAuthor= source.readString();
	}
	public static final Parcelable.Creator<Topic> CREATOR=new Parcelable.Creator<Topic>(){
		  
        @Override  
        public Topic createFromParcel(Parcel source) {  
            return new Topic(source);  
        }  
  
        @Override  
        public Topic[] newArray(int size) {  
            return new Topic[size];  
        }  
          
    };
	
	
}
