/*
 * Shows a market value summary as an HTML page in a WebView, and can share a PDF snapshot of that
 * page. onCreate binds the views and reads the summary, the selected cars, the reference number
 * and the refiner state from the intent and the application. It then builds the HTML through
 * PdfCreationUtil, writes it to internal storage and loads it into the WebView, with a progress
 * dialog shown until loading completes. The share action first checks storage write permission. It
 * then draws the loaded page to a bitmap, puts it as one JPEG page in a PDF on external storage,
 * and offers that file through a FileProvider send chooser.
 */
package com.priralio.csatoday.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.ButterKnife;

import com.priralio.csatoday.Adapters.RefinerAdapter;
import com.priralio.csatoday.CSATodayApplication;
import com.priralio.csatoday.R;
import com.priralio.csatoday.model.Login.SecurityModel;
import com.priralio.csatoday.model.Refiners.Refiner;
import com.priralio.csatoday.model.Refiners.RefinerValue;
import com.priralio.csatoday.model.Refiners.RefinersModel;
import com.priralio.csatoday.model.Result.CarDetailsModel;
import com.priralio.csatoday.model.Result.SummaryModel;
import com.priralio.csatoday.utils.CommonUtils;
import com.priralio.csatoday.utils.DateHelper;
import com.priralio.csatoday.utils.ui.PdfCreationUtil;
import com.lowagie.text.Jpeg;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class PdfViewActivity extends AbstractActivity {
    private static String SCREEN_NAME = "PDF View";
    /**
     * Set by the generated ViewBinder when ButterKnife.bind runs, and set back to null on unbind.
     */
    WebView pdfView;
    ImageButton closeHint;
    LinearLayout hintView;
    PdfViewActivity viewActivity;

    CSATodayApplication csaTodayApplication;
    SecurityModel securityModel;
    /**
     * Created empty in initilize and then filled by buildingHtml.
     */
    StringBuilder htmlString;
    PdfCreationUtil pdfUtils;
    SummaryModel summaryModel;
    ArrayList<CarDetailsModel> selectedCars;
    RefinersModel refinersModel;
    /**
     * Shown in onCreate before the page is built, and dismissed by PdfCromeClient once loading
     * reaches 100 percent.
     */
    ProgressDialog mProgressDialog;
    /**
     * Optional; when it is null or empty, buildingHtml leaves the reference row out of the page.
     */
    String referenceNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_viewer);
        // Must run before initilize, which uses pdfView, closeHint and hintView right away.
        ButterKnife.bind(this);
        Toolbar toolbar = this.findViewById(R.id.tool_bar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setTitleTextColor(getResources().getColor(R.color.iaa_white));
            toolbar.setTitle(getString(R.string.app_name));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // initilize fills every field that buildingHtml reads, so it must come first.
        initilize();
        // Stays open until the WebView reports full progress through PdfCromeClient.
        mProgressDialog = ProgressDialog.show(this, "", "Creating PDF");
        buildingHtml();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Checks the orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

        }
    }

    @Override
    public String getScreenName() {
        return SCREEN_NAME;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.action_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                // Sharing always goes through the permission check: createPdf runs at once if
                // permission is already granted, otherwise only after the user grants the request.
                checkWriteStoragePermission(this);
                return true;
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void checkWriteStoragePermission(final Activity activity) {
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Request code 3 is the value matched in onRequestPermissionsResult below.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
        } else {
            createPdf();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 3:
                // An empty result array, as when the request is interrupted, counts as denied and
                // leads to the enable-permission message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    createPdf();
                } else {
                    CommonUtils.showEnablePermissionMessage(true, PdfViewActivity.this,
                            null,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            3);
                }
                break;
            default:
        }
    }

    private void createPdf() {

        // capturePicture records the whole loaded document, not only the part on screen, so the
        // bitmap and the PDF page take the full content size.
        Picture picture = pdfView.capturePicture();
        // RGB_565 uses two bytes per pixel and has no alpha; for example, a 1000 x 3000 page needs
        // about 6,000,000 bytes.
        Bitmap b = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(),
                Bitmap.Config.RGB_565);
        Canvas c = new Canvas(b);

        picture.draw(c);
        // The PDF page has exactly the picture's width and height.
        com.lowagie.text.Document document = new com.lowagie.text.Document(new Rectangle(picture.getWidth(), picture.getHeight()));
        FileOutputStream fos = null;

        try {
            String path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/csaToday";
            File dir = new File(path);

            if (!dir.exists())
                dir.mkdirs();

            Log.d("PDFCreator", "PDF Path: " + path);


            File file = new File(dir, "Market Value Summary.pdf");
            fos = new FileOutputStream(file);
            // The writer is attached before open so that everything added to the document goes
            // into fos.
            PdfWriter.getInstance(document, fos);

            document.open();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            // The image is placed 20 smaller than the page in each dimension, so a 1000 x 3000
            // page holds a 980 x 2980 image.
            document.add(new Jpeg(stream.toByteArray(), picture.getWidth() - 20, picture.getHeight() - 20));
            stream.close();


        } catch (com.lowagie.text.DocumentException de) {
            de.printStackTrace();
            // Any failure returns here once the finally block has run, so no share chooser opens.
            return;
        } catch (IOException ioe) {
            ioe.printStackTrace();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            // Runs on both success and failure: closing the document finishes the PDF, recycle
            // frees the bitmap pixels, and the file stream is closed last.
            document.close();
            b.recycle();

            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ioe) {
                // ignore
            }
        }

        // Reached only when writing succeeded; the share always points at the fixed file name
        // below.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject));
        intent.setType("application/pdf");

        // Rebuilds the same directory and file name that were used for writing, so the URI refers
        // to that file.
        String path = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/csaToday";
        File dir = new File(path);

        if (!dir.exists())
            dir.mkdirs();

        Log.d("PDFCreator", "PDF Path: " + path);


        File file = new File(dir, "Market Value Summary.pdf");

        // The authority is the package name plus ".provider"; apps chosen in the chooser read the
        // PDF through this content URI, not through a file path.
        Uri uri = FileProvider.getUriForFile(
                this,
                getPackageName() + ".provider",
                file);

        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "Send mail..."));

    }

    private void initilize() {
        htmlString = new StringBuilder();
        // The application object holds the login state and the refiner selections shared with
        // other screens.
        csaTodayApplication = (CSATodayApplication) getApplication();
        securityModel = csaTodayApplication.getsecurityModel();
        pdfUtils = new PdfCreationUtil(PdfViewActivity.this);
        // These extra keys must match what the starting activity puts in the intent; a missing
        // extra leaves the field null.
        summaryModel = (SummaryModel) getIntent().getParcelableExtra("summary_destail");
        selectedCars = getIntent().getParcelableArrayListExtra("result_details");
        refinersModel = csaTodayApplication.getRefinersModel();
        referenceNumber = getIntent().getStringExtra("reference_number");
        // This client dismisses the progress dialog, so it is set before buildingHtml loads the
        // page.
        pdfView.setWebChromeClient(new PdfCromeClient());
        pdfView.getSettings().setJavaScriptEnabled(true);
        pdfView.getSettings().setBuiltInZoomControls(true);
        pdfView.getSettings().setSupportZoom(true);
        pdfView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        closeHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button hides the hint panel; nothing in this class shows it again.
                hintView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Appends the page in document order. Each Start/End pair opens and closes a section, so the
     * pairs must stay balanced and nested as shown. Text fields are passed as they are, and the
     * PdfCreationUtil method that takes each escapes it once.
     */
    public void buildingHtml() {

        // The header time is formatted as the full month name, day, year and a 12-hour clock with
        // AM/PM, together with the logged-in user name.
        htmlString.append(pdfUtils.getHtmlHeaderInfo(DateHelper.format(new Date(), "MMMM dd, yyyy  h:mm:ss a"), securityModel.userName));
        // Opens the summary section, which getSummaryDetailsInfoEnds closes further down, after
        // the refiner section nested inside it.
        htmlString.append(pdfUtils.getSummaryDetailsInfoStarts(floatToCurrency(summaryModel.averageSale), summaryModel.vehicleCount + ""));
        htmlString.append(pdfUtils.getSummaryDetailsItems(R.string.summary_highest_sale_price_html, floatToCurrency(summaryModel.maxSale), false));
        htmlString.append(pdfUtils.getSummaryDetailsItems(R.string.summary_avg_acv_html, floatToCurrency(summaryModel.actualCostValueSum), false));
        // The sale period is fixed text, not a value from summaryModel.
        htmlString.append(pdfUtils.getSummaryDetailsItems(R.string.summary_period_for_sale_html, "1 Year", true));
        htmlString.append(pdfUtils.getSummaryDetailsItems(R.string.summary_lowest_sale_price_html, floatToCurrency(summaryModel.minSale), false));
        htmlString.append(pdfUtils.getSummaryDetailsItems(R.string.summary_avg_of_acv_html, summaryModel.averageOfPercentAmount + "", false));
        if (!TextUtils.isEmpty(referenceNumber)) {
            htmlString.append(pdfUtils.getRefrenceItem(referenceNumber));
        }
        String yearValue;
        // Builds the year label: equal bounds give one year, for example "2018 X" for make X;
        // different bounds give a range such as "2015 - 2018 X".
        if (refinersModel.asvAppStaticModel.selectedModelToyear.equals(refinersModel.asvAppStaticModel.selectedModelFromYear)) {
            yearValue = refinersModel.asvAppStaticModel.selectedModelToyear;
        } else {
            yearValue = refinersModel.asvAppStaticModel.selectedModelFromYear + " - " + refinersModel.asvAppStaticModel.selectedModelToyear;
        }
        yearValue += " " + refinersModel.asvAppStaticModel.selectedMake;
        htmlString.append(pdfUtils.getRefinerDetailsStart(yearValue));
        // The boolean selects single-select formatting (false) or multi-select formatting with
        // special All handling (true) in getRefinerSelectionValues.
        htmlString.append(pdfUtils.getRefinerItem(R.string.refiner_model, getRefinerSelectionValues(R.string.refiner_model, false)));
        htmlString.append(pdfUtils.getRefinerItem(R.string.refiner_series, getRefinerSelectionValues(R.string.refiner_series, true)));
        htmlString.append(pdfUtils.getRefinerItem(R.string.refiner_loss_type, getRefinerSelectionValues(R.string.refiner_loss_type, true)));
        htmlString.append(pdfUtils.getRefinerItem(R.string.refiner_damage, getRefinerSelectionValues(R.string.refiner_damage, true)));
        htmlString.append(pdfUtils.getRefinerItem(R.string.refiner_run_n_drive, getRefinerSelectionValues(R.string.refiner_run_n_drive, false)));
        htmlString.append(pdfUtils.getRefinerItem(R.string.refiner_starts, getRefinerSelectionValues(R.string.refiner_starts, false)));
        htmlString.append(pdfUtils.getRefinerItem(R.string.refiner_regions, getRefinerSelectionValues(R.string.refiner_regions, true)));
        htmlString.append(pdfUtils.getRefinerItem(R.string.refiner_states, getRefinerSelectionValues(R.string.refiner_states, true)));
        htmlString.append(pdfUtils.getRefinerItem(R.string.refiner_engine_type, getRefinerSelectionValues(R.string.refiner_engine_type, false)));
        htmlString.append(pdfUtils.getRefinerItem(R.string.refiner_title_type, getRefinerSelectionValues(R.string.refiner_title_type, true)));
        htmlString.append(pdfUtils.getRefinerItem(R.string.refiner_airbag_deployed, getRefinerSelectionValues(R.string.refiner_airbag_deployed, true)));
        htmlString.append(pdfUtils.getRefinerItem(R.string.refiner_keys_present, getRefinerSelectionValues(R.string.refiner_keys_present, false)));
        // The odometer value comes from a static field of RefinerAdapter, not from refinersModel.
        htmlString.append(pdfUtils.getRefinerItem(R.string.refiner_odometer, RefinerAdapter.odometerRange));
        htmlString.append(pdfUtils.getRefinerInfoEnd());
        htmlString.append(pdfUtils.getSummaryDetailsInfoEnds());
        htmlString.append(pdfUtils.getResultInfoStart());
        // Limiting the Details
        int smallerSize = selectedCars.size() > 20 ? 20 : selectedCars.size();
        for (int i = 0; i < smallerSize; i++) {
            CarDetailsModel carResultModel = selectedCars.get(i);
            // Apostrophes in the image URL are replaced with %27 before the URL goes into the
            // markup.
            htmlString.append(pdfUtils.getResultInfoItemDescriptionStart(carResultModel.imageUrl.replace("'", "%27")));
            htmlString.append(pdfUtils.getResultInfoItemDescription(true, false, getCarName(carResultModel), false));
            htmlString.append(pdfUtils.getResultInfoItemDescription(true, false, pdfUtils.getStringValueWithParameter(R.string.result_sale_price_html, floatToCurrency(carResultModel.saleAmt)), false));
            // For example, acvAmt 8000 with perofAcv P gives "$8,000( P of ACV )".
            String ofAcv = floatToCurrency(carResultModel.acvAmt) + "( " + carResultModel.perofAcv + " of ACV )";
            htmlString.append(pdfUtils.getResultInfoItemDescription(false, false, pdfUtils.getStringValueWithParameter(R.string.result_acv_html, ofAcv), true));
            htmlString.append(pdfUtils.getResultInfoItemDescription(false, false, carResultModel.mileage + " mi", false));
            htmlString.append(pdfUtils.getResultInfoItemDescription(false, false, pdfUtils.getStringValueWithParameter(R.string.result_loss_type_html, carResultModel.lossType + " Damage: " + carResultModel.damageType), false));
            htmlString.append(pdfUtils.getResultInfoItemDescription(false, false, pdfUtils.getStringValueWithParameter(R.string.result_engine_type_html, carResultModel.engineInfo), true));
            htmlString.append(pdfUtils.getResultInfoItemDescription(false, true, carResultModel.saleDate, false));
            htmlString.append(pdfUtils.getResultInfoItemDescription(false, true, carResultModel.branchNm, false));
            htmlString.append(pdfUtils.getResultInfoItemDescriptionEnd());
        }
        htmlString.append(pdfUtils.getResultInfoEnd());
        htmlString.append(pdfUtils.getResultFooter());
        // The HTML is saved in app-internal storage, and loadUrl below builds its file URL from
        // the same directory and file name.
        String path = getFilesDir().getPath();
        File dir = new File(path);

        if (!dir.exists())
            dir.mkdirs();
        try {
            File summaryHtmlFile = new File(dir, "Market Value Summary.html");
            FileWriter writer = new FileWriter(summaryHtmlFile);
            writer.write(htmlString.toString());
            writer.close();
        } catch (Exception ex) {

        }
        // Loading runs asynchronously; PdfCromeClient closes the progress dialog when it
        // completes.
        pdfView.loadUrl("file://" + getFilesDir().getPath() + "/Market Value Summary.html");
    }

    private String getCarName(CarDetailsModel carResultModel) {
        return carResultModel.year + " " + carResultModel.make + " " + carResultModel.model + " " + carResultModel.series;
    }


    /**
     * Takes an int despite its name; "%,d" groups digits by the default locale, so 12345 becomes
     * "$12,345" where the separator is a comma.
     */
    private String floatToCurrency(int number) {
        return String.format("$%,d", number);
    }

    /**
     * Joins the selected values of every refiner whose refinerName matches the resource text,
     * ignoring case; several matching refiners all add to the same string.
     */
    private String getRefinerSelectionValues(int refinerNamePosition, boolean isMultiple) {
        String value = "";
        int validLength = 0;
        for (int i = 0; i < refinersModel.asvAppRefinersModel.refiners.size(); i++) {
            Refiner refiner = refinersModel.asvAppRefinersModel.refiners.get(i);
            if (refiner.refinerName.equalsIgnoreCase(getString(refinerNamePosition))) {
                boolean isPresentBool = false;
                boolean isStateBool = false;
                // For states the codes from getValue are listed instead of the labels from
                // getText.
                if (R.string.refiner_states == refinerNamePosition) {
                    isStateBool = true;
                }
                for (int j = 0; j < refiner.refinerValues.size(); j++) {
                    RefinerValue refinerValue = refiner.refinerValues.get(j);
                    if (!isMultiple) {
                        if (refinerValue.selected) {
                            // A selected "All" entry adds its text with only the first letter in
                            // upper case, so "ANY" becomes "Any". It does not add to validLength,
                            // so the next selected entry gets no leading comma.
                            if (refinerValue.getValue().equalsIgnoreCase("All")) {
                                value += (refinerValue.getText().charAt(0) + "").toUpperCase() + refinerValue.getText().substring(1, refinerValue.getText().length()).toLowerCase();
                                continue;
                            }
                            // validLength counts the entries already written, so a comma goes
                            // before each one except the first: selected A and C give "A, C".
                            if (validLength != 0) {
                                value += ", " + refinerValue.getText();
                            } else {
                                value += refinerValue.getText();
                            }
                            validLength++;
                        }
                    } else {
                        // Multi-select: a selected entry whose value is "All" or "99" sets
                        // isPresentBool and is not listed itself. After it, every other entry is
                        // listed whether selected or not, while entries before it are listed only
                        // if selected. For example, selected B, then selected All, then unselected
                        // C and D give "B, C, D".
                        if (!refinerValue.selected || isPresentBool || (!refinerValue.getValue().equalsIgnoreCase("All") && !refinerValue.getValue().equalsIgnoreCase("99"))) {
                            if (!refinerValue.getValue().equalsIgnoreCase("All") && !refinerValue.getValue().equalsIgnoreCase("99")) {
                                if (isPresentBool) {
                                    if (validLength != 0) {
                                        if (isStateBool) {
                                            value += ", " + refinerValue.getValue();
                                        } else {
                                            value += ", " + refinerValue.getText();
                                        }
                                    } else if (isStateBool) {
                                        value += refinerValue.getValue();
                                    } else {
                                        value += refinerValue.getText();
                                    }
                                    validLength++;
                                } else if (refinerValue.selected) {
                                    if (validLength != 0) {
                                        if (isStateBool) {
                                            value += ", " + refinerValue.getValue();
                                        } else {
                                            value += ", " + refinerValue.getText();
                                        }
                                    } else if (isStateBool) {
                                        value += refinerValue.getValue();
                                    } else {
                                        value += refinerValue.getText();
                                    }
                                    validLength++;
                                }
                            }
                        } else {
                            isPresentBool = true;
                        }
                    }
                }
            }
        }
        // Returns an empty string when no refiner matches or no value gets listed.
        return value;
    }

    private class PdfCromeClient extends WebChromeClient {
        PdfCromeClient() {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Checking isShowing means any later progress report of 100 does nothing once the
            // dialog is gone.
            if (newProgress == 100 && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();

            }
        }
    }
}
