package com.priralio.onyard.listener;

import com.priralio.onyard.classes.CheckinField;

import java.util.ArrayList;

/**
 * Receives the check-in fields loaded by GetCheckinTemplateTask.
 */
public interface GetCheckinTemplateListener {
    void onCheckinTemplateRetrieved(ArrayList<CheckinField> checkinFields);
}
