package com.priralio.onyardproviderapi.classes;

// class intended to augment the functionality traditionally provided by
// a simple SQL query selection clause and its appropriate selection args
public class SelectionClause {
    private String mSelection;
    private String[] mSelectionArgs;

    /**
     * Nulls become "()" and an empty array, so the other methods never see null from this
     * constructor.
     */
    public SelectionClause(String selection, String[] args) {
        if (selection == null) {
            setSelection("");
        } else {
            setSelection(selection);
        }

        if (args == null) {
            setSelectionArgs(new String[0]);
        } else {
            setSelectionArgs(args);
        }
    }

    public SelectionClause() {
        setSelection("");
        setSelectionArgs(new String[0]);
    }

    // wraps the selection in parentheses unless it is already wrapped
    public void setSelection(String selection) {
        // Only the first and last characters are checked; "" becomes "()".
        if (!selection.isEmpty() &&
            selection.charAt(0) == '(' && selection.charAt(selection.length()-1) == ')') {
            mSelection = selection;
        } else {
            mSelection = "(" + selection + ")";
        }
    }

    public String getSelection() {
        return mSelection;
    }

    public void setSelectionArgs(String[] args) {
        mSelectionArgs = args;
    }

    public String[] getSelectionArgs() {
        return mSelectionArgs;
    }

    /**
     * When this clause is empty, op is dropped and second replaces it. Otherwise "(a = ?)" [x] AND
     * "(b = ?)" [y] gives "(a = ?) AND (b = ?)" [x, y], with args in placeholder order.
     */
    public void append(String op, SelectionClause second) {
        if (this.isEmpty()) {
            setSelection(second.getSelection());
            setSelectionArgs(second.getSelectionArgs());
        } else {
            // The joined string is not wrapped again, so mixing AND and OR over several appends
            // leaves the grouping to SQL precedence.
            this.mSelection += " " + op + " " + second.getSelection();
            this.mSelectionArgs = arrayConcat(this.mSelectionArgs, second.getSelectionArgs());
        }
    }

    private String[] arrayConcat(String[] arr1, String[] arr2) {
       String[] retVal = new String[arr1.length + arr2.length];

       System.arraycopy(arr1, 0, retVal, 0, arr1.length);
       System.arraycopy(arr2, 0, retVal, arr1.length, arr2.length);

       return retVal;
    }

    /**
     * Both conditions must hold, so a selection with no args still counts when it has a condition.
     */
    private boolean isEmpty() {
        return mSelection.equals("()") && mSelectionArgs.length == 0;
    }
}
