// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelmsg.WXMediaMessage (not served).
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

	public String title;
	public String description;
	public byte[] thumbData;

	/** The stand-in WeChat shows no shared content, so the media object is not kept. */
	public WXMediaMessage(IMediaObject mediaObject) {
	}

	public interface IMediaObject {
	}

}
