/*
 * Carries a company logo as base64 text plus its file extension, built empty or from either a
 * TJSONObject or a Gson JsonObject, where the LOGOMARCA key feeds LOGO. getLogoHtml prefixes the
 * text with a data URI header chosen from the extension, giving a string that can serve directly
 * as an image source.
 */
package br.com.dravotec.sgicrm.beans;

import com.embarcadero.javaandroid.TJSONObject;
import com.google.gson.JsonObject;

public class EmpLogo {
	private int COD_EMP;
	private String LOGO;
	private String EXTENSAO;
	
	public EmpLogo() {}
	public EmpLogo(TJSONObject json) {
		setCOD_EMP(json.getInt("COD_EMP"));
		setLOGO(json.getString("LOGOMARCA"));
		setEXTENSAO(json.getString("EXTENSAO"));
	}
	public EmpLogo(JsonObject json) {
		// Gson's JsonObject.get returns null for an absent key, so a payload missing any of these
		// three keys throws NullPointerException here.
		setCOD_EMP(json.get("COD_EMP").getAsInt());
		setLOGO(json.get("LOGOMARCA").getAsString());
		setEXTENSAO(json.get("EXTENSAO").getAsString());
	}
	
	public int getCOD_EMP() {
		return COD_EMP;
	}
	public void setCOD_EMP(int cOD_EMP) {
		COD_EMP = cOD_EMP;
	}
	public String getLOGO() {
		return LOGO;
	}
	public void setLOGO(String lOGO) {
		LOGO = lOGO;
	}
	public String getEXTENSAO() {
		return EXTENSAO==null?"":EXTENSAO;
	}
	public void setEXTENSAO(String eXTENSAO) {
		EXTENSAO = eXTENSAO;
	}
	
	public String getLogoHtml() {
		// Null or empty logo gives "" instead of a header with no data.
		if(getLOGO() == null || getLOGO().isEmpty()) {
			return "";
		} else {
			return getExtHtml() + getLOGO();
		}
	}

	private String getExtHtml() {
		// Matching upper-cases the extension and expects the leading dot: ".jpg" or ".JPEG" give
		// the jpeg header, but "jpg" without a dot, an unknown extension or an empty one all fall
		// through to the PNG header.
		if(getEXTENSAO().toUpperCase().equals(".JPEG") || getEXTENSAO().toUpperCase().equals(".JPG")) {
			return "data:image/jpeg;base64,";
		} else if(getEXTENSAO().toUpperCase().equals(".BMP")) {
			return "data:image/bmp;base64,";
		} else if(getEXTENSAO().toUpperCase().equals(".GIF")) {
			return "data:image/gif;base64,";
		} else if(getEXTENSAO().toUpperCase().equals(".WEBP")) {
			return "data:image/webp;base64,";
		} else if(getEXTENSAO().toUpperCase().equals(".SVG")) {
			return "data:image/svg+xml;base64,";
		} else {
			//PNG
			return "data:image/png;base64,";
		}
	}
}
