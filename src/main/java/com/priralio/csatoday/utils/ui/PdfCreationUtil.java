/*
 * Builds an HTML report one fragment at a time: each public method returns a string that the
 * caller concatenates in a fixed order so the tags balance. The header opens html, body and a
 * header div. Summary start opens a suminfo div that summary end closes, and refiner start opens a
 * refiners div and list that refiner end closes. Result start opens a results div, each result is
 * wrapped by description start and end, result end closes the results div, and the footer closes
 * body and html. Caller values are HTML-encoded, while resource strings and asset paths go in
 * unchanged.
 */
package com.priralio.csatoday.utils.ui;

import android.content.Context;
import android.text.TextUtils;

import com.priralio.csatoday.R;

/**
 * PdfCreationUtil is used for create html content for pdf.
 *
 */
public class PdfCreationUtil {
	private Context mContext;
	private StringBuilder htmlBuilder;
	private final String cssPath = "file:///android_asset/pdfvalues/appPdfReport.css";
	private final String logoPath = "file:///android_asset/pdfvalues/csa_logo.png";
	private final String spritePath = "file:///android_asset/pdfvalues/icon_sprite_cropped.png";

	public PdfCreationUtil(Context context) {
		super();
		this.mContext = context;
		htmlBuilder = new StringBuilder();
	}

	public String getHtmlHeaderInfo(String locDateTime, String userId) {
		// The title comes from a string resource and is inserted without encoding.
		String headerTitle = getStringValue(R.string.header_market_value);
		String html = "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title></title>" +
				"<link href=\"" + cssPath + "\" rel=\"stylesheet\" type=\"text/css\"></head>" +
				
				"<body><div class=\"header\"><div class=\"logo\">" +
				"<img src=\"" + logoPath + "\"/>" +
				"</div>" + headerTitle;

		html += "<div class=\"headerSmallText\"><div class=\"headerDate\">" + escapeHtml(locDateTime) + "</div>";
		// The closing tags end headerUserId, headerSmallText and the header div; body stays open
		// for later fragments.
		html += "<div class=\"headerUserId\">" + escapeHtml(userId) + "</div></div></div>";

		return html;
	}

	public String getSummaryDetailsInfoStarts(String marketValue, String vehiclesCount) {
		StringBuilder htmlBuilder = new StringBuilder();
		
		// The encoded value is the format argument of the resource string, so "A&B" arrives as
		// "A&amp;B".
		htmlBuilder.append("<h2><span class=\"red\">"
				+ getStringValueWithParameter(R.string.summary_market_value, escapeHtml(marketValue)) + "</span>");
		
		htmlBuilder.append("<span class=\"count\">" 
				+ getStringValueWithParameter(R.string.summary_vehicles_value, escapeHtml(vehiclesCount)) + "</span></h2>");
		
		htmlBuilder.append("<div class=\"suminfo\">");
		
		return htmlBuilder.toString();
	}

	public String getSummaryDetailsItems(int resID, String value, boolean isLastItem) {
		StringBuilder htmlBuilder = new StringBuilder();
		
		// The value follows a space inside its span, and isLastItem adds a line break: ("A<B",
		// true) gives "<span> A&lt;B</span><br/>" after the label.
		htmlBuilder.append("<label>" + getStringValue(resID) + "</label>")
		.append("<span> " + escapeHtml(value) + "</span>");

		if(isLastItem)
			htmlBuilder.append("<br/>");

		return htmlBuilder.toString();
	}
	
	public String getRefrenceItem(String refrenceNumber) {
		StringBuilder htmlBuilder = new StringBuilder();
		
		htmlBuilder.append("<label>" + "Reference #: " + "</label>")
		.append("<span>" + escapeHtml(refrenceNumber) + "</span>");

		return htmlBuilder.toString();
	}

	public String getSummaryDetailsInfoEnds() {
		return "</div>";
	}

	public String getRefinerDetailsStart(String firstRefiner) {
		StringBuilder htmlBuilder = new StringBuilder();
		
		htmlBuilder.append("<div class=\"refiners\"><h4>SELECTED REFINERS</h4><ul>");
		// The first refiner is a plain list item with no label, unlike those from getRefinerItem.
		htmlBuilder.append("<li>" + escapeHtml(firstRefiner) + "</li>");
		
		return htmlBuilder.toString();
	}

	public String getRefinerItem(int resID, String value) {
		StringBuilder htmlBuilder = new StringBuilder();
		
		htmlBuilder.append("<li>").append("<label>" + getStringValue(resID) + "</label>")
		.append("<span>" + escapeHtml(value) + "</span>").append("</li>");
		
		return htmlBuilder.toString();
	}

	public String getRefinerInfoEnd() {
		StringBuilder htmlBuilder = new StringBuilder();
		
		// Closes the list and the refiners div; the second div closes one more enclosing div that
		// an earlier fragment left open.
		htmlBuilder.append("</ul>").append("</div></div>");
		
		return htmlBuilder.toString();
	}

	public String getResultInfoStart() {
		StringBuilder htmlBuilder = new StringBuilder();
		
		htmlBuilder.append("<div class=\"results\"><h4>SELECTED RESULTS</h4>");
		
		return htmlBuilder.toString();
	}


	public String getResultInfoItemDescriptionStart(String path) {
		StringBuilder htmlBuilder = new StringBuilder();
		
		htmlBuilder.append("<div class=\"resCont\"><div class=\"vehImg\">")
		.append("<img src=\"" + escapeHtml(path) + "\" style=\"width: 96px; height: 72px;\"/></div>")
		.append("<div class=\"vehDetails\">");
		
		return htmlBuilder.toString();
	}

	public String getResultInfoItemDescription(boolean isYMM, boolean isLocation, String value, boolean isLastItem) {
		StringBuilder htmlBuilder = new StringBuilder();
		
		
		// isYMM is checked first, so with both flags true the value gets the bold style.
		if(isYMM) {
			htmlBuilder.append("<span class=\"bold\">" + escapeHtml(value) + "</span>");
		} else if(isLocation) {
			htmlBuilder.append("<span class=\"ltGry\">" + escapeHtml(value) + "</span>");
		} else {
			htmlBuilder.append("<span>" + escapeHtml(value) + "</span>");
		}
		
		if(isLastItem)
			htmlBuilder.append("<br />");
		
		return htmlBuilder.toString();
	}


	public String getResultInfoItemDescriptionEnd() {
		StringBuilder htmlBuilder = new StringBuilder();
		
		// Closes vehDetails and resCont opened by getResultInfoItemDescriptionStart.
		htmlBuilder.append("</div>").append("</div>");
		
		return htmlBuilder.toString();
	}

	public String getResultInfoEnd() {
		StringBuilder htmlBuilder = new StringBuilder();
		
		// Closes the results div opened by getResultInfoStart.
		htmlBuilder.append("</div>");
		
		return htmlBuilder.toString();
	}

	public String getResultFooter() {
		
		StringBuilder htmlBuilder = new StringBuilder();
		
		htmlBuilder.append("<div class=\"patentIcon\"><img src=\"" + spritePath + "\" style=\"width: 14px; height: 20px;vertical-align:text-bottom;\" />" + " Patent Pending");
		
		// Closes the patentIcon div and opens patentInfo, which the fixed note paragraph fills.
		htmlBuilder.append("</div>").append("<div class=\"patentInfo\">");
		
		htmlBuilder.append("<p class=\"small\">*Values presented are for your reference/informational " +
				"purposes only and do not reflect or guarantee an anticipated return. " +
				"Information is for your internal use only, solely at your own risk and may not be further copied, distributed or exploited as detailed in our " +
				"Terms of Use.Results are calculated as simple averages of the sale prices of the vehicles in each year, make, model and primary damage grouping.");
		
		htmlBuilder.append("<br/><br/>**This percentage is based on the ACV at the time of sale.<br/>");
		htmlBuilder.append("<br/><i>Maximum number of results printed is 20.</i></p>");
		
		htmlBuilder.append("</div>");
		
		// Ends the body and html opened by getHtmlHeaderInfo, so this fragment comes last.
		htmlBuilder.append("</body></html>");
		
		return htmlBuilder.toString();
	}

	/**
	 * @param stringId - pass res id for getting string
	 * @return - string value from res
	 */
	private String getStringValue(int stringId) {
		return mContext.getString(stringId);
	}

	/**
	 * The param is inserted exactly as given. Callers pass the result to a method that escapes it.
	 */
	public String getStringValueWithParameter(int stringId, String param) {
		// Android formats the resource with param as its argument, so param shows only where the
		// resource has a placeholder.
		return mContext.getString(stringId, param);
	}

	/**
	 * A null value passes through and prints as "null" when concatenated. Otherwise, for example,
	 * "<b>" becomes "&lt;b&gt;".
	 */
	private static String escapeHtml(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}

	
}
