/*
 * Shows a summary of chosen vehicles. The launching intent supplies a SummaryModel and a list of
 * CarDetailsModel; the summary figures and a PDF button fill a header view, and SummaryAdapter
 * renders one row per car beneath it. Tapping a row opens CarDetails for that car, and the PDF
 * button forwards both extras to PdfViewActivity. Row images come from ImageCacheHelper's memory
 * cache. A cache miss shows a placeholder and is requested through ResultService only while the
 * list is not scrolling; when scrolling stops, onScrollStateChanged requests the missing images
 * for the visible rows.
 */
package com.priralio.csatoday.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.priralio.csatoday.R;
import com.priralio.csatoday.model.Result.CarDetailsModel;
import com.priralio.csatoday.model.Result.ResultModel;
import com.priralio.csatoday.model.Result.SummaryModel;
import com.priralio.csatoday.service.ResultService;
import com.priralio.csatoday.utils.ui.ImageCacheHelper;

import java.util.ArrayList;

public class SummaryDetailsActivity extends AppCompatActivity implements AbsListView.OnScrollListener {
    // Bound by SummaryDetailsActivity$$ViewBinder
    ListView summaryList;
    View headerView;
    SummaryModel summaryModel;
    SummaryAdapter adapter;
    /**
     * Backs the adapter's count and rows, the header's vehicle count and row clicks, so it must be
     * loaded from the intent before any of those run.
     */
    ArrayList<CarDetailsModel> selectedCars;
    Button pdfCreate;
    boolean loading;
    ImageCacheHelper imageHelper;
    /**
     * Written by onScrollStateChanged and read by getView to defer image requests during a scroll.
     */
    boolean isScrolling = false;
    ResultModel resultModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary_details);
        ButterKnife.bind(this);
        imageHelper = ImageCacheHelper.getInstance();
        initialize();
    }

    private void initialize() {
        adapter = new SummaryAdapter();
        summaryList.setOnScrollListener(this);
        // The extras are read before the header is filled, because loadAllHeaderValues
        // dereferences both summaryModel and selectedCars.
        selectedCars = getIntent().getParcelableArrayListExtra("result_details");
        summaryModel = getIntent().getParcelableExtra("summary_destail");
        headerView = LayoutInflater.from(this).inflate(R.layout.include_summary_header, null, false);
        loadAllHeaderValues();
        // The header is added before setAdapter, which older ListView versions require; it shifts
        // every car row's list position up by one.
        summaryList.addHeaderView(headerView);
        summaryList.setAdapter(adapter);
        summaryList.setOnItemClickListener(listListener);
    }

    private void loadAllHeaderValues() {
        TextView averageSale = (TextView) headerView.findViewById(R.id.txt_asv_sum);
        // Prefixing with an empty string turns the average into a String for the format argument.
        averageSale.setText(getString(R.string.summary_asv_sum, "" + summaryModel.averageSale));

        TextView selectedTitle = (TextView) headerView.findViewById(R.id.txt_selected_vehicel);
        selectedTitle.setText(getString(R.string.summary_selected_vehicel, selectedCars.size()));

        TextView highestPrice = (TextView) headerView.findViewById(R.id.txt_highest_price_value);
        highestPrice.setText("$" + summaryModel.maxSale);

        TextView lowestPrice = (TextView) headerView.findViewById(R.id.txt_lowest_price_value);
        lowestPrice.setText("$" + summaryModel.minSale);

        TextView actualCostValue = (TextView) headerView.findViewById(R.id.txt_avg_asv_value);
        actualCostValue.setText(summaryModel.actualCostValueSum + "");

        TextView precentageOfAmount = (TextView) headerView.findViewById(R.id.txt_avg_asv_percent_value);
        precentageOfAmount.setText(summaryModel.averageOfPercentAmount);

        View button = headerView.findViewById(R.id.summary_pdf);
        button.setOnClickListener(pdfCreatorButtonListener);

    }

    private View.OnClickListener pdfCreatorButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            createPdf();
        }
    };

    private AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the header row, which has no car behind it.
            if (position < summaryList.getHeaderViewsCount()) {
                return;
            }
            Intent carDetails = new Intent(SummaryDetailsActivity.this, CarDetails.class);
            // initialize adds exactly one header, so subtracting 1 maps a list position to a car
            // index; tapping the first car row gives position 1, which becomes index 0.
            carDetails.putExtra("car_details", selectedCars.get(position - 1));
            startActivity(carDetails);


        }
    };

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 0 is the idle scroll state. Each visible child is checked for its row image; the header
        // has no result_image view, so it yields null and is skipped.
        if (scrollState == 0) {
            isScrolling = false;
            for (int i = 0; i < view.getChildCount(); i++) {
                ImageView image = (ImageView) view.getChildAt(i).findViewById(R.id.result_image);
                if (null != image) {
                    // The tag holds the image URL that getView stored on the row's ImageView.
                    String url = (String) image.getTag();
                    if (null != url && imageHelper.getBitmapFromMemCache(url) == null) {
                        getCarImage(url);
                    }
                }
            }

        } else {
            isScrolling = true;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    public class SummaryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Rows come only from selectedCars; the header is counted separately by ListView.
            return selectedCars.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(SummaryDetailsActivity.this).inflate(R.layout.row_result_display, parent, false);
                holder = new ViewHolder();
                holder.carImage = (ImageView) convertView.findViewById(R.id.result_image);
                holder.headerTitle = getTextViewFromRowView(convertView, R.id.title_header);
                holder.priceTitle = getTextViewFromRowView(convertView, R.id.title_cost);
                holder.percentageTitle = getTextViewFromRowView(convertView, R.id.title_percentange);
                holder.damageTitle = getTextViewFromRowView(convertView, R.id.title_damage);
                holder.millageTitle = getTextViewFromRowView(convertView, R.id.title_milage);
                holder.dateTitle = getTextViewFromRowView(convertView, R.id.title_sale_date);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CarDetailsModel model = getModel(position);
            // The URL is kept on the view so onScrollStateChanged can find which visible images
            // are still missing once scrolling stops.
            holder.carImage.setTag(model.imageUrl);
            holder.headerTitle.setText(model.year + " " + model.make + " " + model.model + " " + model.series);
            holder.priceTitle.setText(model.saleAmt + "");
            holder.percentageTitle.setText(model.perofAcv + " of " + model.acvAmt);
            holder.damageTitle.setText(model.lossType + " / " + model.damageType);
            holder.millageTitle.setText(model.mileage + " mi");
            holder.dateTitle.setText(model.saleDate + " " + model.branchNm);

            // On a cache hit the bitmap is shown directly; on a miss the placeholder is set first,
            // so a recycled row never keeps a previous car's picture.
            if (imageHelper.getBitmapFromMemCache(model.imageUrl) != null) {
                holder.carImage.setImageBitmap(imageHelper.getBitmapFromMemCache(model.imageUrl));
            } else {
                holder.carImage.setImageResource(R.drawable.no_image);
                // Requests are skipped mid-scroll to avoid fetching images for rows that quickly
                // leave the screen.
                if (!isScrolling) {
                    getCarImage(model.imageUrl);
                }

            }
            convertView.setTag(holder);

            return convertView;
        }

        private CarDetailsModel getModel(int position) {
            return selectedCars.get(position);
        }


        public TextView getTextViewFromRowView(View view, int textView) {
            return (TextView) view.findViewById(textView);
        }

    }


    /**
     * Holds a row's child views so findViewById runs once per inflated row rather than on every
     * getView call.
     */
    static class ViewHolder {
        ImageView carImage;
        TextView headerTitle, priceTitle, percentageTitle, damageTitle, millageTitle, dateTitle;
        CheckBox selectionButton;
    }

    private void createPdf() {
        Intent intent = new Intent(this, PdfViewActivity.class);
        // The same extra keys that initialize reads are used here, so PdfViewActivity receives
        // data in the same shape this activity received it.
        intent.putExtra("summary_destail", summaryModel);
        intent.putParcelableArrayListExtra("result_details", selectedCars);
        startActivity(intent);
    }

    /**
     * get car image where those not available in cache.
     *
     * @param imageUrl - image url.
     */
    private void getCarImage(String imageUrl) {
        // The cache is checked again, so calling this for a URL that is already cached does
        // nothing.
        if (imageHelper.getBitmapFromMemCache(imageUrl) == null)
            ResultService.getCarImage(this, imageUrl);
    }

}
