package com.priralio.csatoday.utils.ui;

import android.content.Context;
import android.text.TextUtils;

import com.priralio.csatoday.CSATodayApplication;
import com.priralio.csatoday.R;

/**
 * ConfirmationPdfUtil is used for create html content for pdf.
 */
public class ConfirmationPdfUtil {

    /**
     * The set* methods return fragments that are joined in call order: setHtmlHeaderInfo,
     * setHeaderValues, the detail rows with setTitleFisOwnerName last among them, then setFooter.
     * Tags opened in one fragment are closed in a later one.
     */
    private Context mContext;
    private CSATodayApplication csaTodayApplication;
    private final String cssPath = "file:///android_asset/confirmationpdf/appPdfReport.css";
    private final String logoPath = "file:///android_asset/confirmationpdf/csa_logo.png";
    private final String confirmLogo = "file:///android_asset/confirmationpdf/ic_confirm_alert_large.png";

    public ConfirmationPdfUtil(Context context, CSATodayApplication app) {
        super();
        this.mContext = context;
        this.csaTodayApplication = app;
    }

    /**
     * setHtmlHeaderInfo is to set header for the confirmation pdf.
     *
     * @param locDateTime
     * @param userId
     * @return headervalues
     */
    public String setHtmlHeaderInfo(String locDateTime, String userId) {

        // The resource text is inserted without escaping, so any markup it contains is kept as
        // markup.
        String headerTitle = getStringValue(R.string.lbl_confirmation_header);
        String html = "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title></title>" +
                "<link href=\"" + cssPath + "\" rel=\"stylesheet\" type=\"text/css\"></head>" +
                "<body><div class=\"header\"><div class=\"logo\">" +
                "<img src=\"" + logoPath + "\"/>" +
                "</div>" + headerTitle;

        html += "<div class=\"headerSmallText\"><div class=\"headerDate\">" + escapeHtml(locDateTime) + "</div>";
        // The closing tags end the headerUserId div and the headerSmallText and header divs opened above.
        html += "<div class=\"headerUserId\">" + escapeHtml(userId) + "</div></div></div>";

        return html;
    }

    /**
     * setHeaderValues is to set header values for the confirmation pdf.
     *
     * @param stock
     * @return stockValues
     */
    public String setHeaderValues(String stock) {

        String html = "<h1 class=\"confirmTitle successGrn\"><img src=\"" + confirmLogo + "\"/> Assignment Received</h1>";

        // The rcDetails div and its ul stay open here. setTitleFisOwnerName closes the ul and
        // setFooter closes the div.
        html += "<h1 class=\"stockNum\">Summary for Stock#" + escapeHtml(stock) + "</h1><div class=\"rcDetails\"><ul>";

        return html;
    }

    /**
     * setProcessingBranch is to set processingBranch & branchInformation details for the confirmation pdf.
     *
     * @param procesingBranch
     * @param branchInformation
     * @return processingBranchDetails
     */
    public String setProcessingBranch(String procesingBranch, String branchInformation) {
        StringBuilder htmlBuilder = new StringBuilder();

        // A null or empty branch name leaves out the name and its line break. branchInformation is
        // always written.
        if (!TextUtils.isEmpty(procesingBranch)) {
            htmlBuilder.append("<li class=\"blackText\"><label>Processing Branch</label><span>" + escapeHtml(procesingBranch) + "<br />");
        } else
            htmlBuilder.append("<li class=\"blackText\"><label>Processing Branch</label><span>");

        htmlBuilder.append(escapeHtml(branchInformation) + "</span></li>");
        return htmlBuilder.toString();
    }

    /**
     * setYearMakeModelAndVin is to set year make model and vin details for the confirmation pdf.
     *
     * @param yearMakeModel
     * @param Vin
     * @return yearMakeModelAndVinDetails
     */
    public String setYearMakeModelAndVin(String yearMakeModel, String Vin) {
        StringBuilder htmlBuilder = new StringBuilder();

        htmlBuilder.append("<li class=\"ymm\"><label>Year/Make/Model</label><span>" + escapeHtml(yearMakeModel) + "</span></li>");

        // Vin must not be null, or length() throws. An empty Vin leaves out the VIN row.
        if (Vin.length() > 0)
            htmlBuilder.append("<li><label>VIN</label><span>" + escapeHtml(Vin) + "</span></li>");

        return htmlBuilder.toString();
    }

    /**
     * setLossTypeAndLocationName is to set losstype and location name for the confirmation pdf.
     *
     * @param lossType
     * @param locationName
     * @return setLossTypeAndLocationNameDetails
     */
    public String setLossTypeAndLocationName(String lossType, String locationName, String pickupDate) {
        StringBuilder htmlBuilder = new StringBuilder();

        // When the VRDAssignments flag is set, the row is labelled Damage Type. A null login or
        // security model falls back to Loss Type.
        if (csaTodayApplication.getLoginModel() != null && csaTodayApplication.getLoginModel().SecutityModel != null && csaTodayApplication.getLoginModel().SecutityModel.VRDAssignments)
            htmlBuilder.append("<li class=\"blackText\"><label>Damage Type</label><span>" + escapeHtml(lossType) + "</span></li>");
        else
            htmlBuilder.append("<li class=\"blackText\"><label>Loss Type</label><span>" + escapeHtml(lossType) + "</span></li>");
        htmlBuilder.append("<li class=\"blackText\"><label>Location</label><span>" + escapeHtml(locationName) + "</span></li>");
        htmlBuilder.append("<li class=\"blackText\"><label>Date for Pickup</label><span>" + escapeHtml(pickupDate) + "</span></li>");

        return htmlBuilder.toString();
    }

    /**
     * setPickupDetails is to set pickup information,referenceNumberOfClaimNumber,dateOfLoss for the confirmation pdf.
     *
     * @param PickupInformation
     * @param ClaimNumberOfReferenceNumber
     * @param LossDate
     * @return setPickupDetails
     */
    public String setPickupDetails(String PickupInformation, String ClaimNumberOfReferenceNumber, String LossDate) {
        StringBuilder htmlBuilder = new StringBuilder();

        // PickupInformation must not be null. An empty value leaves out the row.
        if (PickupInformation.length() > 0)
            htmlBuilder.append("<li class=\"blackText\"><label>Pickup Instructions</label><span>" + escapeHtml(PickupInformation) + "</span></li>");

        // Under the VRDAssignments flag the value is labelled Reference Number and no Date of Loss
        // row is written.
        if (csaTodayApplication.getLoginModel() != null && csaTodayApplication.getLoginModel().SecutityModel != null && csaTodayApplication.getLoginModel().SecutityModel.VRDAssignments) {
            htmlBuilder.append("<li class=\"blackText\"><label>Reference Number</label><span>" + escapeHtml(ClaimNumberOfReferenceNumber) + "</span></li>");
        } else {
            htmlBuilder.append("<li class=\"blackText\"><label>Claim #</label><span>" + escapeHtml(ClaimNumberOfReferenceNumber) + "</span></li>");
            htmlBuilder.append("<li class=\"blackText\"><label>Date of Loss</label><span>" + escapeHtml(LossDate) + "</span></li>");
        }

        return htmlBuilder.toString();
    }

    /**
     * setTitleFisOwnerName is to set TitleDirect,VehicletobeInspectedInCsa,FisOwnerName for the confirmation pdf.
     *
     * @param TitleDirect
     * @param VehicletobeInspectedInCsa
     * @param FisOwnerName
     * @return setTitleFisOwnerName
     */
    public String setTitleFisOwnerName(String TitleDirect, String VehicletobeInspectedInCsa, String FisOwnerName) {
        StringBuilder htmlBuilder = new StringBuilder();

        // The Title Direct row appears only for a non-empty value.
        if (!TextUtils.isEmpty(TitleDirect))
            htmlBuilder.append("<li class=\"blackText\"><label>Title Direct</label><span>" + escapeHtml(TitleDirect) + "</span></li>");

        htmlBuilder.append("<li class=\"blackText\"><label>Vehicle to be inspected at IAA? [VIC/Early Tow]</label><span>" + escapeHtml(VehicletobeInspectedInCsa) + "</span></li>");
        // The trailing </ul> closes the list opened by setHeaderValues, so this must be the last
        // detail row.
        htmlBuilder.append("<li class=\"blackText\"><label>Owner's Name</label><span>" + escapeHtml(FisOwnerName) + "</span></li></ul>");

        return htmlBuilder.toString();
    }

    /**
     * Closes the rcDetails div and the document, so this fragment must come last.
     */
    public String setFooter() {

        StringBuilder htmlBuilder = new StringBuilder();
        htmlBuilder.append("</div><p class=\"note ltGry\">Note: To view all of the details associated with this assignment, please access the notes for this stock in the CSAToday website.</p>");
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
     * A null value passes through, and string concatenation then prints it as the text "null".
     * Otherwise markup characters are encoded, for example "A&B <x>" becomes "A&amp;B &lt;x&gt;".
     */
    private static String escapeHtml(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }


}
