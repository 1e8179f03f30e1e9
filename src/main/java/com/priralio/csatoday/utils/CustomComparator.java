/*
 * Orders car result rows by one column, either ascending or descending, chosen by a menu item id
 * given to the constructor. The constructor first calls getTypeOfShorting, which sets the column
 * key string as a side effect and returns the direction. It then maps that key to an int code, and
 * compare switches on that code. An id that matches no case leaves the code at 0, so compare
 * treats every pair as equal. getSortingFor reports the choice as "key~direction".
 */
package com.priralio.csatoday.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.priralio.csatoday.R;
import com.priralio.csatoday.model.Result.CarDetailsModel;

import java.util.Comparator;
import java.util.Date;

public class CustomComparator implements Comparator<CarDetailsModel> {

    /**
     * Each column has a key string and an int code. compare switches on the codes, and
     * getSortingFor reports the strings.
     */
    public static final String BRANCH_STRING = "BranchNm";
    public static final int BRANCH = 7;

    public static final String ACV_STRING = "ACVAmt";
    public static final int ACV = 6;

    public static final String LOSS_TYPE_STRING = "LossType";
    public static final int LOSS_TYPE = 5;

    public static final String PRIMARY_DAMAGE_STRING = "Damage";
    public static final int PRIMARY_DAMAGE = 4;

    public static final String ODOMETER_STRING = "OdomRead";
    public static final int ODOMETER = 3;


    public static final String SALE_PRICE_STRING = "SaleAmt";
    public static final int SALE_PRICE = 2;

    public static final String YEAR_STRING = "Year";
    public static final int YEAR = 8;


    /**
     * Column code chosen in the constructor. It stays 0 when the menu id is not recognised.
     */
    private int shortingFor;
    /**
     * Column key. getTypeOfShorting fills it only while it is still empty, and it stays null for
     * an unknown id.
     */
    private String shortingForString;
    private int shortId;

    /**
     * Sort direction. In compare, DESC is handled by swapping the operands or inverting the
     * numeric test.
     */
    public enum ShortingFor {
        ASC,
        DESC
    }

    public static final String SOLD_DATE_STRING = "SaleDate";
    public static final int SOLD_DATE = 1;

    private ShortingFor sortingType;

    /**
     * The order matters here: getTypeOfShorting must run before the switch, because the switch
     * reads the shortingForString it sets. A null key is switched as "", which matches no case.
     */
    public CustomComparator(int shortingId) {
        this.shortId = shortingId;
        sortingType = getTypeOfShorting(shortId);
        switch (shortingForString == null ? "" : shortingForString) {
            case SOLD_DATE_STRING: shortingFor = SOLD_DATE; break;
            case SALE_PRICE_STRING: shortingFor = SALE_PRICE; break;
            case ODOMETER_STRING: shortingFor = ODOMETER; break;
            case PRIMARY_DAMAGE_STRING: shortingFor = PRIMARY_DAMAGE; break;
            case LOSS_TYPE_STRING: shortingFor = LOSS_TYPE; break;
            case ACV_STRING: shortingFor = ACV; break;
            case BRANCH_STRING: shortingFor = BRANCH; break;
            case YEAR_STRING: shortingFor = YEAR; break;
        }

    }

    @Override
    public int compare(CarDetailsModel car1, CarDetailsModel car2) {
        // No case handles 0, so an unrecognised column falls through to the final return of 0.
        switch (this.shortingFor) {

            case SOLD_DATE: {
                Date date1, date2;
                // Both sale dates are parsed with the pattern month/day/four-digit year, and the
                // resulting Dates are compared.
                date1 = DateHelper.parse(car1.saleDate, "MM/dd/yyyy");
                date2 = DateHelper.parse(car2.saleDate, "MM/dd/yyyy");
                if (sortingType == ShortingFor.ASC)
                    return date1.compareTo(date2);
                else
                    return date2.compareTo(date1);
            }

            case SALE_PRICE: {
                if (sortingType == ShortingFor.ASC)
                    return car1.saleAmt == car2.saleAmt ? 0
                            : car1.saleAmt > car2.saleAmt ? 1 : -1;
                else
                    return car1.saleAmt == car2.saleAmt ? 0
                            : car1.saleAmt < car2.saleAmt ? 1 : -1;
            }
            // Mileage is stored as text and parsed on each comparison. A value that is null, empty
            // or not a whole number makes Integer.parseInt throw NumberFormatException.
            case ODOMETER: {
                String image1, image2;
                int inImage1, inImage2;
                image1 = car1.mileage;
                image2 = car2.mileage;
                inImage1 = Integer.parseInt(image1);
                inImage2 = Integer.parseInt(image2);
                if (sortingType == ShortingFor.ASC)
                    return inImage1 == inImage2 ? 0
                            : inImage1 > inImage2 ? 1 : -1;
                else
                    return inImage1 == inImage2 ? 0
                            : inImage1 < inImage2 ? 1 : -1;
            }
            // Case-insensitive text order, so "front" and "FRONT" compare equal. A null damage on
            // the first car of the pair throws.
            case PRIMARY_DAMAGE: {
                return sortingType == ShortingFor.ASC ?
                        car1.damage.compareToIgnoreCase(car2.damage)
                        : car2.damage.compareToIgnoreCase(car1.damage);
            }

            case LOSS_TYPE: {
                return sortingType == ShortingFor.ASC ?
                        car1.lossType.compareToIgnoreCase(car2.lossType)
                        : car2.lossType.compareToIgnoreCase(car1.lossType);
            }

            case ACV: {
                if (sortingType == ShortingFor.ASC)
                    return car1.acvAmt == car2.acvAmt ? 0
                            : car1.acvAmt > car2.acvAmt ? 1 : -1;
                else
                    return car1.acvAmt == car2.acvAmt ? 0
                            : car1.acvAmt < car2.acvAmt ? 1 : -1;
            }

            case BRANCH: {
                return sortingType == ShortingFor.ASC ?
                        car1.branchNm.compareToIgnoreCase(car2.branchNm)
                        : car2.branchNm.compareToIgnoreCase(car1.branchNm);
            }

            // Example: with ASC, years 2015 and 2018 give -1, and with DESC they give 1.
            case YEAR:
                if (sortingType == ShortingFor.ASC)
                    return car1.year == car2.year ? 0
                            : car1.year > car2.year ? 1 : -1;
                else
                    return car1.year == car2.year ? 0
                            : car1.year < car2.year ? 1 : -1;
        }
        return 0;
    }

    @SuppressLint("NonConstantResourceId")
    private ShortingFor getTypeOfShorting(int shortId) {
        switch (shortId) {
            case R.id.sold_date_asc: {
                if (TextUtils.isEmpty(shortingForString))
                    shortingForString = SOLD_DATE_STRING;
            }
            case R.id.sale_preice_asc: {
                if (TextUtils.isEmpty(shortingForString))
                    shortingForString = SALE_PRICE_STRING;
            }
            case R.id.odometer_asc: {
                if (TextUtils.isEmpty(shortingForString))
                    shortingForString = ODOMETER_STRING;
            }
            case R.id.primary_damage_asc: {
                if (TextUtils.isEmpty(shortingForString))
                    shortingForString = PRIMARY_DAMAGE_STRING;
            }
            case R.id.loss_type_aes: {
                if (TextUtils.isEmpty(shortingForString))
                    shortingForString = LOSS_TYPE_STRING;
            }
            case R.id.acv_asc: {
                if (TextUtils.isEmpty(shortingForString))
                    shortingForString = ACV_STRING;
            }
            case R.id.branch_asc: {
                if (TextUtils.isEmpty(shortingForString))
                    shortingForString = BRANCH_STRING;
            }
            case R.id.year_asc: {
                if (TextUtils.isEmpty(shortingForString))
                    shortingForString = YEAR_STRING;
            }
            return ShortingFor.ASC;
            // DESC
            case R.id.sold_date_desc: {
                if (TextUtils.isEmpty(shortingForString))
                    shortingForString = SOLD_DATE_STRING;
            }
            case R.id.sale_preice_desc: {
                if (TextUtils.isEmpty(shortingForString))
                    shortingForString = SALE_PRICE_STRING;
            }
            case R.id.odometer_desc: {
                if (TextUtils.isEmpty(shortingForString))
                    shortingForString = ODOMETER_STRING;
            }
            case R.id.primary_damage_desc: {
                if (TextUtils.isEmpty(shortingForString))
                    shortingForString = PRIMARY_DAMAGE_STRING;
            }
            case R.id.loss_type_desc: {
                if (TextUtils.isEmpty(shortingForString))
                    shortingForString = LOSS_TYPE_STRING;
            }
            case R.id.acv_desc: {
                if (TextUtils.isEmpty(shortingForString))
                    shortingForString = ACV_STRING;
            }
            case R.id.branch_desc: {
                if (TextUtils.isEmpty(shortingForString))
                    shortingForString = BRANCH_STRING;
            }
            case R.id.year_desc: {
                if (TextUtils.isEmpty(shortingForString))
                    shortingForString = YEAR_STRING;
            }
            return ShortingFor.DESC;
        }
        // Reached only for an unknown id. The key stays null and the direction defaults to ASC.
        return ShortingFor.ASC;
    }

    /**
     * Example: the odometer_desc menu id gives "OdomRead~DESC", and an unknown id gives
     * "null~ASC".
     */
    public String getSortingFor() {
        return shortingForString + "~" + sortingType;

    }

    public ShortingFor gertSortingType() {
        return sortingType;

    }


}
