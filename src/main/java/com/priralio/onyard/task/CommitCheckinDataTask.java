/*
 * Turns a finished vehicle check-in into DataPendingSync rows and records them for later upload.
 * Every selected CheckinField yields one row whose value slot depends on the field type. Five
 * fixed rows are then added: user branch, stock number, start and end times, and operator ID. All
 * rows share one fresh transaction ID and the first constructor argument 3. They go in through one
 * bulkInsert, after which the vehicle's Salvage_Type is written to the Vehicles table and a
 * pending-sync broadcast is sent. Any exception is logged and skips every later step.
 */
package com.priralio.onyard.task;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.priralio.onyard.application.OnYard;
import com.priralio.onyard.classes.CheckinField;
import com.priralio.onyard.utility.BroadcastHelper;
import com.priralio.onyard.utility.LogHelper;
import com.priralio.onyardproviderapi.classes.DataPendingSync;
import com.priralio.onyardproviderapi.classes.VehicleInfo;
import com.priralio.onyardproviderapi.contract.OnYardContract;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CommitCheckinDataTask extends AsyncTask<Object, Void, Void> {
    @Override
    protected Void doInBackground(Object... params) {
        try {

            // Extract parameters
            VehicleInfo vehicle = (VehicleInfo) params[0];
            // Parameters must arrive in this order: VehicleInfo, CheckinField list, start and end
            // times as Long, Context, user branch as Integer, operator ID.
            List<CheckinField> checkinFields = (List<CheckinField>) params[1];
            long startDateTime = (long) params[2];
            long endDateTime = (long) params[3];
            Context ctx = (Context) params[4];
            int userBranch = (int) params[5];
            String operatorId = (String) params[6];

            // Create a list of DataPendingSync rows and populate with CheckinField values
            List<DataPendingSync> dataPendingSyncs = new ArrayList<DataPendingSync>();
            // One ID per call groups every row of this check-in, so these rows can be told apart
            // from rows of other check-ins in the same table.
            String transactionId = UUID.randomUUID().toString();

            // Iterate over list of checkin fields
            for (CheckinField field : checkinFields) {
                // Fields with nothing selected produce no row at all.
                if (!field.hasSelection())
                    continue;

                // Get the value of the field, converted to string for consistency
                String fieldValueString = null;
                // List and checkbox fields store the chosen option's value and typed fields store
                // the entered text; any other input type leaves the string null, and it is skipped
                // below.
                if (field.getInputType() == OnYard.OnYardFieldInputType.LIST ||
                        field.getInputType() == OnYard.OnYardFieldInputType.CHECKBOX) {
                    fieldValueString = field.getSelectedOption().getValue();
                }

                // Update the field string if a numeric or text field was typed
                if (field.getInputType() == OnYard.OnYardFieldInputType.NUMERIC ||
                        field.getInputType() == OnYard.OnYardFieldInputType.ALPHANUMERIC ||
                        field.getInputType() == OnYard.OnYardFieldInputType.TEXT) {
                    fieldValueString = field.getEnteredValue();
                }

                // There must be a selection to end up here (as per previous guard)
                // However, this could be null if there is a programmer error

                if (fieldValueString == null)
                    continue;

                // The field type picks which value slot gets filled. BOOLEAN and INTEGER values
                // are parsed as int and stored widened to long, e.g. "1" becomes 1L. A value such
                // as "yes" throws NumberFormatException, which aborts the whole task before
                // anything is inserted. Types not listed here produce no row.
                switch (field.getFieldType()) {
                    case BOOLEAN:
                    case INTEGER:
                        int fieldIntValue = Integer.parseInt(fieldValueString);
                        // Argument order is type, transaction ID, member name, then the string,
                        // long and double value slots; exactly one slot is non-null in each row.
                        DataPendingSync intField =
                                new DataPendingSync(
                                        3,
                                        transactionId,
                                        field.getDataMemberName(),
                                        null,
                                        Long.valueOf(fieldIntValue),
                                        null);
                        dataPendingSyncs.add(intField);
                        break;

                    case DOUBLE:
                        // A DOUBLE value such as "2.5" parses to 2.5 and goes in the last slot.
                        double fieldDoubleValue = Double.parseDouble(fieldValueString);
                        DataPendingSync doubleField =
                                new DataPendingSync(
                                        3,
                                        transactionId,
                                        field.getDataMemberName(),
                                        null,
                                        null,
                                        fieldDoubleValue);
                        dataPendingSyncs.add(doubleField);
                        break;

                    case STRING:
                        DataPendingSync stringField =
                                new DataPendingSync(
                                        3,
                                        transactionId,
                                        field.getDataMemberName(),
                                        fieldValueString,
                                        null,
                                        null);
                        dataPendingSyncs.add(stringField);
                        break;
                }
            }

            // Add user branch location field
            DataPendingSync userBranchField =
                    new DataPendingSync(
                            3,
                            transactionId,
                            "g1",
                            null,
                            Long.valueOf(userBranch),
                            null);
            // These fixed rows are appended even when no field produced a row, so every committed
            // check-in carries at least these five.
            dataPendingSyncs.add(userBranchField);

            // Add stock number field for record correlation
            DataPendingSync stockNumberField =
                    new DataPendingSync(
                            3,
                            transactionId,
                            "c",
                            vehicle.getStockNumber(),
                            null,
                            null);
            dataPendingSyncs.add(stockNumberField);

            // Add check-in start date time field
            DataPendingSync startDateTimeField =
                    new DataPendingSync(
                            3,
                            transactionId,
                            "c1",
                            null,
                            startDateTime,
                            null);
            dataPendingSyncs.add(startDateTimeField);

            // Add check-in end date time field
            DataPendingSync endDateTimeField =
                    new DataPendingSync(
                            3,
                            transactionId,
                            "b1",
                            null,
                            endDateTime,
                            null);
            dataPendingSyncs.add(endDateTimeField);

            // Add operator id field
            DataPendingSync operatorIdField =
                    new DataPendingSync(
                            3,
                            transactionId,
                            "a1",
                            operatorId,
                            null,
                            null);
            dataPendingSyncs.add(operatorIdField);

            // Persist data pending sync rows to provider
            int numDataPendingSyncs = dataPendingSyncs.size();
            // Each row is converted to ContentValues so the whole batch travels in a single
            // bulkInsert call.
            ContentValues[] dataPendingSyncValues = new ContentValues[numDataPendingSyncs];
            for (int i = 0; i < numDataPendingSyncs; ++i) {
                DataPendingSync dataPendingSync = dataPendingSyncs.get(i);
                dataPendingSyncValues[i] = dataPendingSync.getContentValues();
            }
            // Inserted before the Vehicles update, so a failure here leaves the vehicle row
            // unchanged.
            ctx
                    .getContentResolver()
                    .bulkInsert(OnYardContract.DataPendingSync.CONTENT_URI,
                            dataPendingSyncValues);

            // Update vehicle record in Vehicles table
            ContentValues vehicleValues = new ContentValues();
            // Only Salvage_Type is written, taken from the passed VehicleInfo, on the row whose
            // Stock_Number matches.
            vehicleValues.put("Salvage_Type", Integer.valueOf(vehicle.getSalvageType()));
            ctx.getContentResolver()
                    .update(
                            OnYardContract.Vehicles.CONTENT_URI,
                            vehicleValues,
                            "Stock_Number=?",
                            new String[]{vehicle.getStockNumber()});

            // Update the pending sync info mini-fragment
            BroadcastHelper.sendUpdatePendingSyncInfoBroadcast(ctx, true);

        } catch (Exception ex) {
            // Rereads the Context from params because ctx belongs to the try block.
            LogHelper.logError((Context) params[4], ex, this.getClass().getSimpleName());
        }

        return null;
    }
}
