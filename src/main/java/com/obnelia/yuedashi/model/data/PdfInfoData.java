/*
 * Describes one report PDF: its title, intro, size text, server URL, local file location and
 * preview URL. Gson @SerializedName keys such as "pdf_size" and "pdf_preview_url" map the server's
 * snake_case names to camelCase fields. initJSON is empty, so the fields come only from that
 * mapping or from the setters.
 */
package com.obnelia.yuedashi.model.data;

import com.google.gson.annotations.SerializedName;
import com.obnelia.yuedashi.model.UBean;

import org.json.JSONObject;

/**
 * 
 * 解读报告PDF 
 */
public class PdfInfoData extends UBean {

	@SerializedName("title")
	String title;
	@SerializedName("intro")
	String intro;
	/**
	 * The size is kept as the text the server sends, which is why setPdfSize takes a String.
	 */
	@SerializedName("pdf_size")
	String pdfSize;
	@SerializedName("pdf_url")
	String pdfUrl; /*服务器地址*/
	/**
	 * The local location shares the key name "localpdf_url" with its field, so it has its own slot
	 * apart from the server URL.
	 */
	@SerializedName("localpdf_url")
	String localpdf_url;/*本地地址*/
	@SerializedName("pdf_preview_url")
	String pdfPreviewUrl; /*预览地址*/

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}	
	
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getPdfSize() {
		return pdfSize;
	}
	public void setPdfSize(String string) {
		this.pdfSize = string;
	}

	public String getPdfUrl() {
		return pdfUrl;
	}
	public void setPdfUrl(String pdfUrl) {
		this.pdfUrl = pdfUrl;
	}
	
	public String getLocalpdf_url() {
		return localpdf_url;
	}
	public void setLocalpdf_url(String localpdf_url) {
		this.localpdf_url = localpdf_url;
	}

	public String getPdfPreviewUrl() {
		return pdfPreviewUrl;
	}
	public void setPdfPreviewUrl(String pdfPreviewUrl) {
		this.pdfPreviewUrl = pdfPreviewUrl;
	}

	@Override
	protected void initJSON(JSONObject data) {
		
	}
}
