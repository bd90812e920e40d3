/*
 * Bundles a RequestVersion and a RequestHeader with either a RequestPayload or a RequestCMD,
 * depending on which constructor is used. Only the version, header and payload have plain Java
 * getters.
 */
package com.yunos.datadriverplugin.uploader.protocol;

import com.j2c.enhance.SoLoad699683355;

public class RequestEnvelope {
	private RequestVersion version;
	private RequestHeader header;
	private RequestPayload payload;
	private RequestCMD cmd ;

	static {
		SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", RequestEnvelope.class);
	}

	/**
	 * Leaves payload null, so getPayload returns null for an envelope built from a command.
	 */
	public RequestEnvelope(RequestVersion version, RequestHeader header,
			RequestCMD cmd) {
		this.version = version;
		this.header = header;
		this.cmd = cmd;
	}

	/**
	 * Leaves cmd null, so an envelope carries a payload or a command, never both.
	 */
	public RequestEnvelope(RequestVersion version, RequestHeader header,
			RequestPayload payload) {
		this.version = version;
		this.header = header;
		this.payload = payload;
	}

	public native RequestCMD a();

	public RequestHeader getHeader() {
		return header;
	}

	public RequestPayload getPayload() {
		return payload;
	}

	public RequestVersion getVersion() {
		return version;
	}

}
