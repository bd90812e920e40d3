/*
 * Holds a serializable request command made of a function name, a track key, a track version and a
 * list of QueryInfo entries. The nested QueryInfo and TrackInfo types carry per-event and
 * per-track values. Most accessors, equality and toString are native methods, so loading any of
 * these classes first loads the native library they rely on.
 */
package com.yunos.datadriverplugin.uploader.protocol;

import com.j2c.enhance.SoLoad699683355;

import java.io.Serializable;
import java.util.List;

public class RequestCMD implements Serializable{
	private String func;
	private String trackKey;
	private int trackVersion;
	private List<QueryInfo> queryList;

	static {
		// Must run before any native method of RequestCMD is called, which the static initializer
		// guarantees on class load.
		SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", RequestCMD.class);
	}
	
	@Override
	public native String toString();

	/**
	 * @return the func
	 */
	public native String getFunc();

	/**
	 * @param func the func to set
	 */
	public native void setFunc(String func);

	
	/**
	 * @return the trackKey
	 */
	public native String getTrackKey();

	/**
	 * @param trackKey the trackKey to set
	 */
	public native void setTrackKey(String trackKey);

	/**
	 * @return the trackVersion
	 */
	public native int getTrackVersion();

	/**
	 * @param trackVersion the trackVersion to set
	 */
	public native void setTrackVersion(int trackVersion);

	/**
	 * @return the queryList
	 */
	public native List<QueryInfo> getQueryList();

	/**
	 * @param queryList the queryList to set
	 */
	public native void setQueryList(List<QueryInfo> queryList);

	/**
	 * Serializable so that the elements of queryList can be written along with a serialized
	 * RequestCMD; Java serialization fails on any non-serializable element.
	 */
	public static class QueryInfo implements Serializable{
		private int eventVersion;
		private int eventId;
		private String eventName ;

		static {
			SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", QueryInfo.class);
		}

		public native int getEventVersion();
		public native void setEventVersion(int eventVersion);
		public native int getEventId();
		public native void setEventId(int eventId);
		public native String getEventName();
		public native void setEventName(String eventName);
		@Override
		public native boolean equals(Object obj);
		@Override
		public native int hashCode();
		
	}
	
	/**
	 * Unlike the other two types, TrackInfo is not Serializable. The Java setters setVersion and
	 * setKey only forward to the native overloads taking an int and a String, chosen by argument
	 * type.
	 */
	public static class TrackInfo{
		private String key;
		private int version;

		static {
			SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", TrackInfo.class);
		}

		public native String a();
		public native void a(int version);
		public native void a(String key);
		public void setVersion(int version) {
			a(version);
		}
		public void setKey(String key) {
			a(key);
		}
		public native int b();
		@Override
		public native boolean equals(Object obj);
		@Override
		public native int hashCode();
	}
	
	 /**
	  * Equality and hashing are both native, so any change to one must keep equal objects giving
	  * equal hash codes.
	  */
	 @Override
	public native boolean equals(Object object);

	@Override
	public native int hashCode();
}
