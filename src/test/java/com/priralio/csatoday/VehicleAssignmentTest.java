/*
 * Exercises the vehicle assignment wizard on the home screen as a logged-in adjuster, against the
 * server that AppHost.start() returns. Each test chooses an office on the provider tab, then moves
 * between seller, owner, vehicle, location and pickup by tapping rows of the summary panel.
 * requestValue reads back what the wizard wrote into the application's request model. Screens the
 * wizard opens are captured by next(), built from their intents, and left through backHome(),
 * which pauses and resumes the kept home controller. Submits are checked against the confirmation
 * fragment, the assignments stored in the server's EvaApi area, the shared PDF and the duplicate
 * error screen.
 */
package com.priralio.csatoday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Picture;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.priralio.csatoday.Fragments.AssignmentConfirmFragment;
import com.priralio.csatoday.Fragments.AssignmentErrorFragment;
import com.priralio.csatoday.Fragments.VehicleAssignmentFragment;
import com.priralio.csatoday.activities.AdjusterActivity;
import com.priralio.csatoday.activities.BSBranchSearchActivity;
import com.priralio.csatoday.activities.BarcodeScanActivity;
import com.priralio.csatoday.activities.BusinessStorageFacilityActivity;
import com.priralio.csatoday.activities.DeliverToIAABranchActivity;
import com.priralio.csatoday.activities.HomeActivity;
import com.priralio.csatoday.activities.ResidenceActivity;
import com.priralio.csatoday.activities.VehicleMakeActivity;
import com.priralio.csatoday.model.EVA.SectionCollectionModel;
import com.priralio.csatoday.model.EVA.Value;
import com.priralio.csatoday.utils.DateHelper;
import com.priralio.standin.EvaApi;
import com.priralio.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * The vehicle assignment wizard from the drawer, its six tabs, the submit with its confirmation and PDF,
 * and the duplicate screen with its resubmit, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowRenderedWebView.class, VehicleAssignmentTest.PlacedGeocoder.class})
public class VehicleAssignmentTest {

    // The asserts show the server decoding this VIN to a 2012 Ford Focus; it is used for the
    // scanned label, the typed VIN search and the stored assignment.
    private static final String FOCUS_VIN = "1FAHP3F20CL123456";

    /** The device's geocoder: the address of the place the test puts the device at. */
    @Implements(Geocoder.class)
    public static class PlacedGeocoder {
        /**
         * Static so a test can set it before the residence screen asks for the current place; it
         * is null until set.
         */
        static Address address;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The coordinates and maxResults are ignored: every location reverse-geocodes to this
            // one address in a one-element list.
            return Collections.singletonList(address);
        }
    }

    // Kept to read the assignments its EvaApi area stored after a submit.
    private StandInServer server;
    // The home screen's controller, kept so backHome and the PDF test can pause and resume the
    // screen.
    private ActivityController<HomeActivity> homeScreen;
    private HomeActivity home;
    // Looked up again by findWizard after a confirmation is closed, which opens a new wizard.
    private VehicleAssignmentFragment wizard;

    @Before
    public void setUp() throws Exception {
        // Starts the server first, since the login that follows talks to it.
        server = AppHost.start();
        // The drawer's first item, keeping the screen's controller: the screens the wizard opens return to it
        // (pause, resume).
        homeScreen = AppHost.openItemScreen(AppHost.login("adjuster1", "Salvage#1"), 0);
        home = homeScreen.get();
        // findWizard waits until the provider tab has listed offices, so every test starts with a
        // filled list.
        findWizard();
    }

    @Test
    public void providerListsTheUsersOfficesAndLoadsTheChosenOfficesForm() throws Exception {
        // The user has three offices; the same data is also kept in the office_id_list
        // preferences, checked here by one office name.
        assertEquals(3, offices().getAdapter().getCount());
        assertTrue(home.getSharedPreferences("office_id_list", 0).getString("office_id_data", "").contains("Coastal Fleet"));
        ((SearchView) wizard.providerFragment.getView().findViewById(R.id.search_bar)).setQuery("hous", false);
        // The query "hous" must leave exactly one of the three rows, which chooseOffice then taps
        // by its name.
        await(() -> offices().getAdapter().getCount() == 1);
        chooseOffice("Coastal Fleet Leasing");
        // Tab 0's icon becomes ic_confirmalert once an office has been chosen.
        assertEquals(R.drawable.ic_confirmalert, icon(0));
        // The seller tab is built from the chosen office's form, so its labels show up in the
        // describe text.
        String seller = AppHost.describe(wizard.sellerFragment.getView());
        for (String label : new String[] {"Claim Number", "Date of Loss", "Adjuster", "Title Direct?", "Vehicle Inspection"}) {
            assertTrue(seller, seller.contains(label));
        }
        // Loading the office also fills the application's section model and request: 5000 as the
        // maximum authorized amount and "12|4503" as the selected office value.
        assertEquals(5000, app().getEvaApplicationObject().getEvaSectionModel().MaxAuthorizedAmount);
        assertEquals("12|4503", app().getEvaApplicationObject().getRequestAssignmentsModel().SelectedOfficeValue);
    }

    @Test
    public void sellerChecksTheClaimNumberAndTakesDateOfLossAndAdjuster() throws Exception {
        chooseOffice("Summit Mutual Insurance");
        View seller = wizard.sellerFragment.getView();
        // Form controls are found by tags of the form "ControlName~n", as the built form sets
        // them.
        EditText claim = seller.findViewWithTag("ClaimNumber~1");
        claim.setText("12345670");
        // IME_ACTION_DONE runs the claim number check; 12345670 fails it and shows the check-digit
        // error alert.
        claim.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(home.getString(R.string.check_digit_error_nsg), latestAlert());
        // Only the last digit changes, 0 to 4, and this number passes the check.
        claim.setText("12345674");
        claim.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A passing claim number gets "done" as its eva_tag_id tag.
        assertEquals("done", claim.getTag(R.id.eva_tag_id));
        // Thirty days back from the run day, so the date is always in the past.
        Calendar loss = daysFromNow(-30);
        pickDate(seller.findViewWithTag("DateofLoss~5"), "DateofLoss", loss);

        seller.findViewWithTag("Adjuster~28").performClick();
        AdjusterActivity adjusters = next(home, AdjusterActivity.class);
        ListView list = adjusters.findViewById(R.id.list_adjuster);
        // The adjuster list is paged; 35 rows appear only after scrolling has loaded further
        // pages.
        scrollUntil(list, 35);
        ((SearchView) adjusters.findViewById(R.id.search_bar)).setQuery("smith", true);
        // Submitting the query "smith" must leave exactly one adjuster.
        await(() -> rows(list) == 1);
        tapRow(list, "Smith, Sage");
        backHome(adjusters);
        // The field shows the adjuster's name, while the request holds the code E4618 for it, as
        // checked below.
        assertEquals("Smith, Sage", ((TextView) seller.findViewWithTag("Adjuster~28")).getText().toString());

        // The request values are read after moving on to the owner tab, which also marks tab 1
        // with ic_confirmalert.
        tab(R.id.row_owner);
        assertEquals(R.drawable.ic_confirmalert, icon(1));
        assertEquals("12345674", requestValue("SellerInformation", "ClaimNumber"));
        // Dates go into the request as MM/dd/yyyy, the form date() builds.
        assertEquals(date(loss), requestValue("SellerInformation", "DateofLoss"));
        assertEquals("E4618", requestValue("SellerInformation", "Adjuster"));
    }

    @Test
    public void ownerSwitchesShowTheNamesThatAreAsked() throws Exception {
        chooseOffice("Summit Mutual Insurance");
        tab(R.id.row_owner);
        View owner = wizard.ownerFragment.getView();
        View first = owner.findViewWithTag("OwnerFirstName~1");
        View insured = owner.findViewWithTag("InsuredLastName~1");
        // By default the owner is the policy holder: owner names show and insured names are
        // hidden.
        assertTrue(first.isShown() && !insured.isShown());
        switchOf(owner, "OwnerIsPolicyHolder").setChecked(false);
        switchOf(owner, "OwnerIsBusiness").setChecked(true);
        // Turning policy holder off and business on hides the first name and shows the insured
        // names; the business name then goes in OwnerLastName.
        assertTrue(!first.isShown() && insured.isShown());
        ((EditText) owner.findViewWithTag("OwnerLastName~1")).setText("Rivera Towing");
        ((EditText) insured).setText("Hill");

        tab(R.id.row_vehicle);
        assertEquals(R.drawable.ic_confirmalert, icon(2));
        assertEquals("Rivera Towing", requestValue("OwnerInformation", "OwnerLastName"));
        assertEquals("Hill", requestValue("OwnerInformation", "InsuredLastName"));
        // Switch states reach the request as "Y" and "N".
        assertEquals("Y", requestValue("OwnerInformation", "OwnerIsBusiness"));
        assertEquals("N", requestValue("OwnerInformation", "OwnerIsPolicyHolder"));
    }

    @Test
    public void vehicleDecodesAScannedVinAndTakesMakeAndModelByYear() throws Exception {
        chooseOffice("Summit Mutual Insurance");
        tab(R.id.row_vehicle);
        // Granted up front so the camera button reaches the scanner screen without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(home.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        wizard.vehicleFragment.getView().findViewById(R.id.ib_camera).performClick();
        BarcodeScanActivity scanner = next(home, BarcodeScanActivity.class);
        // The scanner starts another activity for a result; that same intent is answered below
        // with SCAN_RESULT.
        Intent scan = shadowOf(scanner).getNextStartedActivityForResult().intent;
        // The label carries a leading "I" before the 17-character VIN.
        shadowOf(scanner).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "I" + FOCUS_VIN));
        backHome(scanner);
        // The decode answer arrives later, so the test waits for the model field before reading
        // automobile, year and make together.
        await(() -> vehicleText(R.id.field_model).equals("Focus"));
        assertEquals("Automobile 2012 Ford", vehicleText(R.id.field_automobile) + " " + vehicleText(R.id.field_year) + " "
                + vehicleText(R.id.field_make));

        // This VIN gives the invalid VIN alert and empties the model field that the Focus had
        // filled.
        vinSearch().setQuery("2T1BURHE0JC000000", false);
        await(() -> home.getString(R.string.error_invalid_vin).equals(latestAlert()));
        assertEquals("", vehicleText(R.id.field_model));

        // Last calendar year, computed at run time.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
        chooseMakeAndModel(year, "Toyota", "Camry");
        // Index 0 of the loss type strings, which the request stores as "CO".
        pickNumber(vehicleField(R.id.field_loss_type), "Loss Type", R.id.np_string, 0);
        tab(R.id.row_location);
        assertEquals(R.drawable.ic_confirmalert, icon(3));
        assertEquals(year + " Toyota Camry CO", requestValue("VehicleInformation", "VehicleYear") + " "
                + requestValue("VehicleInformation", "VehicleMake") + " " + requestValue("VehicleInformation", "VehicleModel")
                + " " + requestValue("VehicleInformation", "LossType"));
    }

    @Test
    public void residenceFillsFromTheCurrentPlaceAndTheZipCode() throws Exception {
        chooseOffice("Summit Mutual Insurance");
        fillOwner();
        tab(R.id.row_location);
        // Set before the residence screen asks for the current place; the geocoder shadow returns
        // it for any coordinates.
        PlacedGeocoder.address = new Address(Locale.US);
        PlacedGeocoder.address.setAddressLine(0, "1500 Marilla St");
        PlacedGeocoder.address.setAddressLine(1, "Dallas, TX 75201");
        PlacedGeocoder.address.setPostalCode("75201");
        wizard.locationFragment.getView().findViewById(R.id.field_residence).performClick();
        ResidenceActivity residence = next(home, ResidenceActivity.class);
        // The residence name is built from the owner's last name that fillOwner typed, "Rivera".
        assertEquals("Rivera Residence", residenceValue(residence, R.id.field_location_name));
        // The coordinates only have to produce a GPS fix; the address comes from the geocoder
        // shadow whatever they are.
        placeDeviceAt(residence, 32.7801, -96.8005);
        residence.findViewById(R.id.txt_current_location).performClick();
        idle();
        // The two address lines are split into street, city, state and zip: "Dallas, TX 75201"
        // gives Dallas, TX and 75201.
        assertEquals("1500 Marilla St Dallas TX 75201", residenceValue(residence, R.id.field_address) + " "
                + residenceValue(residence, R.id.field_city) + " " + residenceValue(residence, R.id.field_state) + " "
                + residenceValue(residence, R.id.field_zipcode));
        EditText zip = residenceField(residence, R.id.field_zipcode);
        zip.setText("60601");
        // Searching a new zip looks up its city and state, changing Dallas TX to Chicago IL while
        // the street stays.
        zip.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> residenceValue(residence, R.id.field_city).equals("Chicago"));
        assertEquals("IL", residenceValue(residence, R.id.field_state));
        residenceField(residence, R.id.field_phone_number).setText("3125550100");
        residenceField(residence, R.id.field_phone_number).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Apply finishes the residence screen and hands the address back to the location tab.
        residence.findViewById(R.id.btn_apply).performClick();
        backHome(residence);
        assertTrue(AppHost.describe(wizard.locationFragment.getView()).contains("1500 Marilla St Chicago IL 60601"));

        tab(R.id.row_pickup);
        assertEquals(R.drawable.ic_confirmalert, icon(4));
        // The residence choice is stored as pickup location "R", with the looked-up city and
        // state.
        assertEquals("R Chicago IL", requestValue("LocationInformation", "VehiclePickupLocation") + " "
                + requestValue("LocationInformation", "LocationCity") + " " + requestValue("LocationInformation", "LocationState"));
    }

    @Test
    public void businessStorageIsSearchedPagedAndChargedFor() throws Exception {
        chooseOffice("Summit Mutual Insurance");
        tab(R.id.row_location);
        // The search button opens a separate form activity; it is built from the captured intent,
        // and its result is fed back by hand below.
        wizard.locationFragment.getView().findViewById(R.id.field_business_storage).performClick();
        BusinessStorageFacilityActivity storage = next(home, BusinessStorageFacilityActivity.class);
        storage.findViewById(R.id.search_text).performClick();
        Intent search = shadowOf(storage).getNextStartedActivity();
        BSBranchSearchActivity form = Robolectric.buildActivity(BSBranchSearchActivity.class, search).setup().get();
        Spinner states = form.findViewById(R.id.bs_state);
        // The state spinner is set by looking for "Texas" among its items.
        for (int i = 0; i < states.getCount(); i++) {
            if ("Texas".equals(states.getItemAtPosition(i))) {
                states.setSelection(i);
            }
        }
        ((EditText) form.findViewById(R.id.bs_location_name)).setText("a");
        // Lets the typed name and the selection settle before the search is clicked.
        idle();
        form.findViewById(R.id.bs_search_button).performClick();
        // Robolectric does not carry results between activities built separately, so the form's
        // result code and intent are delivered to the storage screen here.
        shadowOf(storage).receiveResult(search, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        ListView list = storage.findViewById(R.id.list_bs_faclility);
        // The search yields seven facilities over more than one page; rows 0, 4 and 6 pin their
        // order.
        scrollUntil(list, 7);
        assertTrue(rowText(list, 0).contains("Addison Body Works") && rowText(list, 4).contains("Grand Prairie Towing")
                && rowText(list, 6).contains("Trinity Auto Storage"));
        tapRow(list, "Trinity Auto Storage");
        backHome(storage);

        View location = wizard.locationFragment.getView();
        // Choosing a storage facility shows the advance charges section, with authorize-to-pay
        // prefilled as $2500.00.
        assertTrue(location.findViewById(R.id.advance_charges_layout).isShown());
        assertEquals("$2500.00", amount(location, R.id.field_authorize_to_pay).getText().toString());
        amount(location, R.id.field_rate).setText("20");
        // Each amount is committed with IME_ACTION_DONE before the next one is typed.
        amount(location, R.id.field_rate).onEditorAction(EditorInfo.IME_ACTION_DONE);
        amount(location, R.id.field_tow).setText("150");
        amount(location, R.id.field_tow).onEditorAction(EditorInfo.IME_ACTION_DONE);
        tab(R.id.row_pickup);
        // "S" marks a storage facility and 5002 is its LocationID; the amounts get two decimals,
        // and AdvanceTotal is rate plus tow: 20 + 150 = 170.00.
        assertEquals("S 5002 2500.00 20.00 170.00", requestValue("LocationInformation", "VehiclePickupLocation") + " "
                + requestValue("LocationInformation", "LocationID") + " "
                + requestValue("LocationInformation", "MaximumAuthorizedAmount") + " "
                + requestValue("LocationInformation", "StorageDailyRate") + " "
                + requestValue("LocationInformation", "AdvanceTotal"));
    }

    @Test
    public void deliverToBranchFiltersTheBranches() throws Exception {
        chooseOffice("Summit Mutual Insurance");
        // "hou" must leave exactly one of the five branches, Houston North.
        deliverTo("hou", "Houston North");
        assertTrue(AppHost.describe(wizard.locationFragment.getView()).contains("Houston North Houston, TX 77032"));
        tab(R.id.row_pickup);
        assertEquals(R.drawable.ic_confirmalert, icon(4));
        // DeliverToIAABranch begins with the branch number 102 followed by "||".
        assertTrue(requestValue("LocationInformation", "DeliverToIAABranch").startsWith("102||"));
    }

    @Test
    public void pickupTakesReadinessDateKeysAndNotes() throws Exception {
        chooseOffice("Summit Mutual Insurance");
        tab(R.id.row_location);
        wizard.locationFragment.getView().findViewById(R.id.field_business_storage).performClick();
        BusinessStorageFacilityActivity storage = next(home, BusinessStorageFacilityActivity.class);
        // A GPS fix is set so "near me" has a position to search from.
        placeDeviceAt(storage, 32.9500, -96.8300);
        storage.findViewById(R.id.search_near_me).performClick();
        ListView list = storage.findViewById(R.id.list_bs_faclility);
        await(() -> rows(list) > 0);
        // For this position Addison Body Works comes first in the list.
        assertTrue(rowText(list, 0).contains("Addison Body Works"));
        tapRow(list, "Addison Body Works");
        backHome(storage);

        tab(R.id.row_pickup);
        View pickup = wizard.pickUpFragment.getView();
        TextView date = pickup.findViewById(R.id.txt_pickup_date);
        // With a storage facility chosen, the pickup section shows and its date field is disabled
        // until "pickup today" is switched off.
        assertTrue(pickup.findViewById(R.id.pickup_container).isShown() && !date.isEnabled());
        ((Switch) pickup.findViewById(R.id.field_pickup_today).findViewById(R.id.switch_value)).setChecked(false);
        // Three days ahead, picked in the dialog tagged with the pickup date label.
        Calendar later = daysFromNow(3);
        pickDate(date, home.getString(R.string.lbl_pickup_date), later);
        // These pickers are tagged with the field's resource id as a string; index 1 is chosen in
        // both.
        pickNumber(pickup.findViewById(R.id.field_key_status).findViewById(R.id.txt_auto_value),
                String.valueOf(R.id.field_key_status), R.id.np_string, 1);
        pickNumber(pickup.findViewById(R.id.field_instruction).findViewById(R.id.txt_auto_value),
                String.valueOf(R.id.field_instruction), R.id.np_string, 1);
        // Keys index 1 and the switch turned off both give "N"; instruction index 1 is the garage
        // note.
        assertEquals("N N " + date(later) + " Vehicle is in a garage.", requestValue("PickupInformation", "KeysWithVehicle")
                + " " + requestValue("PickupInformation", "IsVehicleReadyForPickup") + " "
                + requestValue("PickupInformation", "DateForPickup") + " " + requestValue("PickupInformation", "PickUpInstructions"));
    }

    @Test
    public void submitShowsTheConfirmationWithItsPdfAndCloseStartsANewAssignment() throws Exception {
        // The query "fort" narrows the branches to Fort Worth.
        fillWizard("Summit Mutual Insurance", "12345674", "fort", "Fort Worth");
        submit();
        AssignmentConfirmFragment confirm = awaitConfirmation();
        String shown = AppHost.describe(confirm.getView());
        // 31000001 is the first stock number this server issues in a test; the duplicate test's
        // resubmit gets 31000002.
        assertTrue(shown, shown.contains("Stock: 31000001") && shown.contains("2700 Cold Springs Rd")
                && shown.contains("2012/Ford/Focus") && shown.contains(FOCUS_VIN) && shown.contains("12345674"));
        // The first stored assignment holds the sent request, with values read back by section and
        // control through EvaApi.value.
        JsonObject stored = server.area(EvaApi.class).assignments.get(0);
        // The Fort Worth branch is sent as BranchNumber "103".
        assertEquals("103", stored.get("BranchNumber").getAsString());
        assertEquals("Rivera", EvaApi.value(stored, "OwnerInformation", "OwnerLastName"));
        assertEquals("Ford", EvaApi.value(stored, "VehicleInformation", "VehicleMake"));

        // Granted so the report can be written to external storage before it is shared.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        confirm.getView().findViewById(R.id.btn_create_pdf).performClick();
        // The started intent is a chooser; the e-mail intent travels inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(home.getString(R.string.email_subject_eva), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri pdf = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        // The PDF is shared as a content URI of the app's provider, whose query reports the
        // display name.
        assertEquals("com.priralio.csatoday.provider", pdf.getAuthority());
        try (Cursor file = home.getContentResolver().query(pdf, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("EvaConfirmationReport.pdf", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
        // Only the first four bytes are read; they must be "%PDF", the PDF header.
        byte[] head = Arrays.copyOf(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(),
                "csaToday/EvaConfirmationReport.pdf").toPath()), 4);
        assertEquals("%PDF", new String(head, StandardCharsets.US_ASCII));
        // Back from the e-mail app: the confirmation resumes again.
        homeScreen.pause().resume();

        // Closing the confirmation opens a new wizard, whose first office row carries the last
        // assignment label and the office just used.
        confirm.getView().findViewById(R.id.btn_close_confirm).performClick();
        idle();
        findWizard();
        assertTrue(AppHost.describe(offices().getChildAt(0)).contains(home.getString(R.string.lbl_last_assignment)));
        assertTrue(AppHost.describe(offices().getChildAt(0)).contains("Summit Mutual Insurance"));
    }

    @Test
    public void duplicateIsShownAndCompletingResubmitsWithoutTheCheck() throws Exception {
        fillWizard("Summit Mutual Insurance", "12345674", "dal", "Dallas");
        submit();
        // The first submit is stored and closed, so the second identical submit meets it.
        awaitConfirmation().getView().findViewById(R.id.btn_close_confirm).performClick();
        idle();
        findWizard();
        // The same office, claim number, owner and branch as the first submission.
        fillWizard("Summit Mutual Insurance", "12345674", "dal", "Dallas");
        submit();
        // The server reports a duplicate; the error screen takes the wizard's own container, not
        // the home content pane.
        await(() -> wizard.getChildFragmentManager().findFragmentById(R.id.container) instanceof AssignmentErrorFragment);
        View error = wizard.getChildFragmentManager().findFragmentById(R.id.container).getView();
        ListView rows = error.findViewById(R.id.error_list);
        // The first error row names the earlier assignment's stock number.
        assertTrue(rowText(rows, 0).contains("Stock Number") && rowText(rows, 0).contains("31000001"));
        // The duplicate was not stored: the server still holds one assignment.
        assertEquals(1, server.area(EvaApi.class).assignments.size());

        // Complete asks whether to resubmit; confirming sends again and is stored as 31000002.
        error.findViewById(R.id.btn_complete).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(home.getString(R.string.eva_resubmit_assignment_alert), shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.describe(awaitConfirmation().getView()).contains("Stock: 31000002"));
        List<JsonObject> stored = server.area(EvaApi.class).assignments;
        // The resubmitted request carries NoDuplicateCheck set to true.
        assertTrue(stored.size() == 2 && stored.get(1).get("NoDuplicateCheck").getAsBoolean());
    }

    @Test
    public void dateOfLossBeforeTheVehicleYearStopsTheSubmit() throws Exception {
        chooseOffice("Summit Mutual Insurance");
        Calendar loss = Calendar.getInstance();
        // Loss in June three calendar years back, against a vehicle year one year back, so the
        // loss predates the vehicle year.
        loss.set(loss.get(Calendar.YEAR) - 3, Calendar.JUNE, 15);
        fillSeller("12345674", loss);
        fillOwner();
        tab(R.id.row_vehicle);
        chooseMakeAndModel(Calendar.getInstance().get(Calendar.YEAR) - 1, "Honda", "Civic");
        pickNumber(vehicleField(R.id.field_loss_type), "Loss Type", R.id.np_string, 0);
        deliverTo("dal", "Dallas");
        submit();
        // The submit stops at the date-of-loss alert, and nothing reaches the server.
        assertEquals(home.getString(R.string.date_of_loss_vehicle_year_error_msg), latestAlert());
        assertTrue(server.area(EvaApi.class).assignments.isEmpty());
    }

    // ---- the wizard's steps ----

    private void fillWizard(String office, String claim, String branchQuery, String branch) throws Exception {
        // Fills seller, owner and location before the vehicle, ending on the vehicle tab; submit()
        // then moves on to pickup.
        chooseOffice(office);
        fillSeller(claim, daysFromNow(-10));
        fillOwner();
        deliverTo(branchQuery, branch);
        tab(R.id.row_vehicle);
        // A make picked by hand, then a typed VIN: the decoded make replaces it.
        chooseMakeAndModel(2012, "Chevrolet", "Malibu");
        // setQuery with false does not submit, yet the decode still fills the model, so it starts
        // from the typed text.
        vinSearch().setQuery(FOCUS_VIN, false);
        await(() -> vehicleText(R.id.field_model).equals("Focus"));
        pickNumber(vehicleField(R.id.field_loss_type), "Loss Type", R.id.np_string, 0);
    }

    private void chooseOffice(String name) throws Exception {
        tapRow(offices(), name);
        // Tapping an office moves the pager to tab 1; the wait also needs the claim field, which
        // appears only once the office's form has been built.
        await(() -> wizard.viewPager.getCurrentItem() == 1 && wizard.sellerFragment.getView().findViewWithTag("ClaimNumber~1") != null);
    }

    private void fillSeller(String claim, Calendar loss) {
        View seller = wizard.sellerFragment.getView();
        ((EditText) seller.findViewWithTag("ClaimNumber~1")).setText(claim);
        // The claim number is typed without IME_ACTION_DONE, so the check-digit alert path is not
        // run here.
        pickDate(seller.findViewWithTag("DateofLoss~5"), "DateofLoss", loss);
    }

    private void fillOwner() {
        // The last name "Rivera" is what later names the residence and shows in the stored
        // assignment.
        tab(R.id.row_owner);
        ((EditText) wizard.ownerFragment.getView().findViewWithTag("OwnerLastName~1")).setText("Rivera");
        ((EditText) wizard.ownerFragment.getView().findViewWithTag("OwnerFirstName~1")).setText("Dana");
    }

    private void chooseMakeAndModel(int year, String make, String model) throws Exception {
        // The year is picked first, as a number in the year picker, before make and model are
        // chosen from their list screens.
        pickNumber(vehicleField(R.id.field_year), home.getString(R.string.lbl_vehicle_year), R.id.np_year, year);
        vehicleField(R.id.field_make).performClick();
        VehicleMakeActivity makes = next(home, VehicleMakeActivity.class);
        ListView makeList = makes.findViewById(R.id.list_make);
        await(() -> rows(makeList) > 0);
        // Exactly these four makes in this order; texts keeps each row's text after its first ":
        // ".
        assertEquals("Chevrolet Ford Honda Toyota", texts(makeList));
        tapRow(makeList, make);
        backHome(makes);
        vehicleField(R.id.field_model).performClick();
        // The model list is also a VehicleMakeActivity with the same list id, opened from the
        // model field.
        VehicleMakeActivity models = next(home, VehicleMakeActivity.class);
        ListView modelList = models.findViewById(R.id.list_make);
        await(() -> rows(modelList) > 0);
        tapRow(modelList, model);
        backHome(models);
        assertEquals(year + " " + make + " " + model, vehicleText(R.id.field_year) + " " + vehicleText(R.id.field_make) + " "
                + vehicleText(R.id.field_model));
    }

    private void deliverTo(String query, String branch) throws Exception {
        tab(R.id.row_location);
        wizard.locationFragment.getView().findViewById(R.id.field_deliver_to_iaa).performClick();
        DeliverToIAABranchActivity branches = next(home, DeliverToIAABranchActivity.class);
        ListView list = branches.findViewById(R.id.list_iaa_branch);
        // Five branches are listed before filtering, and the query must narrow them to exactly
        // one.
        await(() -> rows(list) == 5);
        ((SearchView) branches.findViewById(R.id.iaa_branch_search_bar)).setQuery(query, false);
        await(() -> rows(list) == 1);
        tapRow(list, branch);
        backHome(branches);
    }

    private void submit() {
        tab(R.id.row_pickup);
        View submit = wizard.pickUpFragment.getView().findViewById(R.id.btn_submit);
        // The button must be enabled once the tabs are filled; a validation failure such as the
        // date-of-loss check shows as an alert after the click.
        assertTrue(submit.isEnabled());
        submit.performClick();
    }

    private AssignmentConfirmFragment awaitConfirmation() throws Exception {
        // The confirmation replaces the wizard in the home screen's content pane.
        await(() -> home.getSupportFragmentManager().findFragmentById(R.id.content_pane) instanceof AssignmentConfirmFragment);
        return (AssignmentConfirmFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_pane);
    }

    // ---- the screen ----

    private void findWizard() throws Exception {
        // Found by its fragment tag, then polled until the provider tab exists and its offices are
        // loaded.
        wizard = (VehicleAssignmentFragment) home.getSupportFragmentManager().findFragmentByTag("vehicle_assignment_fragment");
        await(() -> wizard.providerFragment != null && offices().getAdapter().getCount() > 0);
    }

    private CSATodayApplication app() {
        return (CSATodayApplication) home.getApplication();
    }

    private ListView offices() {
        // The provider tab's office list; the search filters it and the last assignment's office
        // tops it.
        return wizard.providerFragment.getView().findViewById(R.id.list_suggestions);
    }

    private int icon(int tab) {
        // Tab icons come from the pager's adapter; the tests expect ic_confirmalert on a tab once
        // it has been filled and left.
        return ((VehicleAssignmentFragment.VehicleAssignmentAdapter) wizard.viewPager.getAdapter()).getIconResId(tab);
    }

    /** Taps a row of the summary panel, which moves the wizard to that tab. */
    private void tab(int rowId) {
        home.findViewById(rowId).performClick();
        // Runs the posted page switch before any tab is read.
        idle();
    }

    private SearchView vinSearch() {
        return wizard.vehicleFragment.getView().findViewById(R.id.search_vin_scan);
    }

    private TextView vehicleField(int rowId) {
        // Each vehicle row is a layout holding its value in txt_auto_value, which is also the view
        // to click.
        return wizard.vehicleFragment.getView().findViewById(rowId).findViewById(R.id.txt_auto_value);
    }

    private String vehicleText(int rowId) {
        return vehicleField(rowId).getText().toString();
    }

    private static Switch switchOf(View form, String control) {
        // Switch rows are tagged by the bare control name, without the "~n" suffix of the text
        // fields.
        return form.findViewWithTag(control).findViewById(R.id.switch_value);
    }

    private static EditText residenceField(Activity residence, int rowId) {
        return residence.findViewById(rowId).findViewById(R.id.et_value);
    }

    private static String residenceValue(Activity residence, int rowId) {
        return residenceField(residence, rowId).getText().toString();
    }

    private static EditText amount(View location, int rowId) {
        return location.findViewById(rowId).findViewById(R.id.edt_value);
    }

    /** The value the wizard has put in its request for a control of a section. */
    private String requestValue(String section, String control) {
        // Walks every section of the request, skipping sections whose values_array is null; the
        // first value with a matching ControlName wins, and null comes back when none matches.
        for (SectionCollectionModel s : app().getEvaApplicationObject().getRequestAssignmentsModel().sectionCollection_Model_array) {
            if (s.Key.equals(section) && s.values_array != null) {
                for (Value v : s.values_array) {
                    if (v.ControlName.equals(control)) {
                        return v.SelectedValue;
                    }
                }
            }
        }
        return null;
    }

    private static void placeDeviceAt(Activity screen, double latitude, double longitude) {
        // Grants fine location, enables GPS and sets its last known fix, timestamped now, for the
        // screen to read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) screen.getSystemService(android.content.Context.LOCATION_SERVICE);
        Location place = new Location(LocationManager.GPS_PROVIDER);
        place.setLatitude(latitude);
        place.setLongitude(longitude);
        place.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, place);
    }

    // ---- pickers, lists and screens ----

    private DialogFragment picker(String tag) {
        // Pickers are framework DialogFragments, so pending transactions run first to make the tag
        // findable.
        home.getFragmentManager().executePendingTransactions();
        idle();
        return (DialogFragment) home.getFragmentManager().findFragmentByTag(tag);
    }

    // Opens the field's picker, sets the date and applies; Calendar months are 0-based, as
    // DatePicker.updateDate expects.
    private void pickDate(View field, String tag, Calendar date) {
        field.performClick();
        DialogFragment dialog = picker(tag);
        ((DatePicker) dialog.getView().findViewById(R.id.date_picker)).updateDate(date.get(Calendar.YEAR),
                date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dialog.getView().findViewById(R.id.btn_apply).performClick();
        idle();
    }

    // value is the year itself in a year picker and an option index in a string picker.
    private void pickNumber(View field, String tag, int pickerId, int value) {
        field.performClick();
        DialogFragment dialog = picker(tag);
        ((NumberPicker) dialog.getView().findViewById(pickerId)).setValue(value);
        dialog.getView().findViewById(R.id.btn_apply).performClick();
        idle();
    }

    /** Scrolls the list to its end until it holds that many rows (its next pages load as its end shows). */
    private static void scrollUntil(ListView list, int count) throws InterruptedException {
        // Each poll selects the last row so the list end shows and the next page loads; only an
        // exact count ends the wait, so a list that grows past it runs out the limit.
        await(() -> {
            list.setSelection(Math.max(0, rows(list) - 1));
            return rows(list) == count;
        });
    }

    private static int rows(ListView list) {
        // Footer views, such as a loading row at the end, are left out of the count.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static String rowText(ListView list, int position) {
        // A fresh row view is built for the position, so rows outside the visible area can be read
        // too.
        return AppHost.describe(list.getAdapter().getView(position, null, list));
    }

    /** The rows' texts, one word group per row. */
    private static String texts(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rows(list); i++) {
            String row = rowText(list, i).trim();
            // Keeps the text after the first ": "; a row without one loses just its first
            // character, since indexOf gives -1.
            out.append(i == 0 ? "" : " ").append(row.substring(row.indexOf(": ") + 2));
        }
        return out.toString();
    }

    private static void tapRow(ListView list, String words) {
        for (int i = 0; i < rows(list); i++) {
            // The first row containing the words is clicked; with none, the error lists every
            // row's text.
            if (rowText(list, i).contains(words)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
                idle();
                return;
            }
        }
        throw new AssertionError("no row with " + words + " in " + texts(list));
    }

    /** The next screen that one opens, started as Android would start it. */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // Waits for the started intent, checks its target class, then builds and sets up that
        // activity from the same intent.
        Intent intent = AppHost.awaitNextActivity(from, 10_000);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Back on the wizard once a screen it opened has finished. */
    private void backHome(Activity finished) {
        // The opened screen must have finished itself; home is then paused and resumed, because
        // Robolectric does not bring it back.
        idle();
        assertTrue(finished.isFinishing());
        homeScreen.pause().resume();
        idle();
    }

    private static String latestAlert() {
        idle();
        // The latest dialog may be an earlier one when no new alert appeared; null means none was
        // ever shown.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    private static Calendar daysFromNow(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return day;
    }

    private static String date(Calendar day) {
        // MM/dd/yyyy, the form the request stores dates in.
        return DateHelper.format(day.getTime(), "MM/dd/yyyy");
    }

    private static void idle() {
        // Runs all work due on the main looper, such as posted clicks and page switches.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Every wait here shares AppHost.await with the same 10_000 limit.
        AppHost.await(condition, 10_000);
    }
}
