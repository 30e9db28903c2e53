/*
 * Shows a two-column staggered grid of image posts scanned from a DynamoDB table mapped to
 * AllImages, six items per page. When a user is signed in, items whose blockers attribute contains
 * that user's name are hidden. On creation it reuses the list cached in DataHolder, or starts
 * loadDiscovers for the first page. Pull-to-refresh and refreshData run refreshDiscovers to
 * replace the list, and the adapter's load-more callback runs loadDiscoverssecondpage to append
 * the next page. The three tasks share mDataList, the adapter, DataHolder's cache and the static
 * Constant.key, which holds the newest page's last evaluated key and decides whether onLoadMore
 * fetches anything.
 */
package com.alnonix.perfect.photoeditor.Fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBScanExpression;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.ScanResultPage;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.alnonix.perfect.photoeditor.Adapter.DiscoverAdapter;
import com.alnonix.perfect.photoeditor.Data.AllImages;
import com.alnonix.perfect.photoeditor.Data.ImageData;
import com.alnonix.perfect.photoeditor.Listener.OnLoadMoreListener;
import com.alnonix.perfect.photoeditor.Listener.OnLoginListener;
import com.alnonix.perfect.photoeditor.MyApp;
import com.alnonix.perfect.photoeditor.R;
import com.alnonix.perfect.photoeditor.Utils.Constant;
import com.alnonix.perfect.photoeditor.Utils.DataHolder;
import com.alnonix.perfect.photoeditor.Utils.SharedPreference_Book;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own refresh, load-more and login listener, so every adapter it builds calls back
 * into onLoadMore and refreshData.
 */
public class DiscoverFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        OnLoadMoreListener, OnLoginListener {

    SwipeRefreshLayout swipeRefresh;
    StaggeredGridLayoutManager layoutManager;
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    DiscoverAdapter adapter;
    /**
     * Set by init and refreshData; firstNonEmptyPage moves its exclusive start key forward in
     * place, so after a scan this object no longer starts at the table's beginning.
     */
    private DynamoDBScanExpression expression;
    TextView noDataView;
    SharedPreference_Book preference = new SharedPreference_Book();
    /**
     * The same list object is handed to every adapter built here; the tasks change it in place and
     * then notify the adapter, so assigning a new list would detach it from the adapter. A null
     * entry at the end is the loading row added by onLoadMore.
     */
    private List<ImageData> mDataList = new ArrayList<>();

    /**
     * A non-empty cache skips the network: its entries are copied into mDataList and shown at
     * once, and Constant.key is left as the earlier fetch set it. An empty cache starts a
     * first-page scan instead, and loadDiscovers builds the adapter when that page arrives.
     */
    private void init() {
        if(DataHolder.getDatas().size()>0){
            mDataList.clear();
            mDataList.addAll(DataHolder.getDatas());
            adapter = new DiscoverAdapter(getActivity(), mDataList, recyclerView);
            adapter.setOnLoginListener(DiscoverFragment.this);
            adapter.setOnLoadMoreListener(DiscoverFragment.this);
            recyclerView.setAdapter(adapter);
        }else{
            expression = new DynamoDBScanExpression().withLimit(6);
            addBlockersFilter(expression);
            new loadDiscovers().execute(expression);
        }
    }

    /**
     * Adds the filter only when signed in, so a guest sees every item. DynamoDB applies a filter
     * after the scan Limit, so a page of six scanned items can return fewer results, or none.
     */
    private void addBlockersFilter(DynamoDBScanExpression scanExpression) {
        if (preference.isSignIn(getActivity())) {
            scanExpression.setFilterExpression("NOT contains(blockers,:id)");
            Map<String, AttributeValue> eav = new HashMap<String, AttributeValue>();
            eav.put(":id", new AttributeValue().withS(preference.loadUserName(getActivity())));
            scanExpression.setExpressionAttributeValues(eav);
        }
    }

    /**
     * A page whose scanned items were all filtered out still has a last evaluated key, so the
     * scan goes on from there until a page has items or the table ends.
     */
    private static ScanResultPage<AllImages> firstNonEmptyPage(DynamoDBMapper mapper, DynamoDBScanExpression expression) {
        ScanResultPage<AllImages> page = mapper.scanPage(AllImages.class, expression);
        while (page.getResults().isEmpty() && page.getLastEvaluatedKey() != null) {
            // Writes into the caller's expression, so the caller's object ends up positioned at
            // the last page scanned.
            expression.setExclusiveStartKey(page.getLastEvaluatedKey());
            page = mapper.scanPage(AllImages.class, expression);
        }
        return page;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.card_recycler_view);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        // Two vertical columns, so items of different heights pack into staggered rows.
        layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        swipeRefresh.setOnRefreshListener(this);
        noDataView = (TextView) view.findViewById(R.id.nodata);
        // recyclerView and noDataView must be assigned before init, since the cached path sets the
        // adapter on recyclerView immediately and the tasks read both fields later.
        init();
        return view;
    }

    @Override
    public void onLoadMore() {
        // Runs only when a previous page left a last evaluated key; a null key means the scan
        // reached the table's end. Any exception is swallowed and no request starts.
        try {
            if (Constant.key!=null) {
                final DynamoDBScanExpression expression = new DynamoDBScanExpression().withLimit(6);
                if(preference.isSignIn(getActivity())) {
                    expression.setFilterExpression("NOT contains(blockers,:id)");
                    Map<String, AttributeValue> eav = new HashMap<String, AttributeValue>();
                    eav.put(":id", new AttributeValue().withS(preference.loadUserName(getActivity())));
                    expression.setExpressionAttributeValues(eav);
                }
                // Same filter as addBlockersFilter, plus the start key saved by the previous page,
                // so the next page continues the same filtered scan.
                expression.setExclusiveStartKey(Constant.key);
                // Null placeholder for the loading row; every path of appendResults, including
                // failure, removes this last element.
                mDataList.add(null);
                adapter.notifyItemInserted(mDataList.size() - 1);
                new loadDiscoverssecondpage().execute(expression);
            }
        }catch (Exception e){

        }
    }

    @Override
    public void onRefresh() {
        // No limit is set here, unlike refreshData, so one page can hold as much as DynamoDB's 1
        // MB scan page allows.
        final DynamoDBScanExpression dynamoDBScanExpression = new DynamoDBScanExpression();
        addBlockersFilter(dynamoDBScanExpression);
        new refreshDiscovers().execute(dynamoDBScanExpression);
    }

    @Override
    public void refreshData() {
        expression = new DynamoDBScanExpression().withLimit(6);
        addBlockersFilter(expression);
        new refreshDiscovers().execute(expression);

    }


    /**
     * Replaces the list contents in place through the existing adapter. Any exception lands in the
     * catch, which shows a toast and stops the spinner. That includes a null page from a failed
     * fetch. An adapter not yet created is built here.
     */
    private class refreshDiscovers extends AsyncTask<DynamoDBScanExpression, Void, ScanResultPage<AllImages>> {

        protected ScanResultPage<AllImages> fetchPage(DynamoDBScanExpression... scanExpressions) {
            ScanResultPage<AllImages> scanResult = null;
            try {
                List<ImageData> list = new ArrayList<>();
                AmazonDynamoDBClient ddbClient = MyApp.clientManager.ddb();
                DynamoDBMapper mapper = new DynamoDBMapper(ddbClient);
                // Skips pages emptied by the blockers filter; on any failure scanResult stays
                // null.
                scanResult = firstNonEmptyPage(mapper, scanExpressions[0]);
            } catch (Exception e) {

            }
            return scanResult;
        }

        protected void showResults(ScanResultPage<AllImages> result) {
            super.onPostExecute(result);
            try {
                // A page with no results leaves the list, the cache and Constant.key untouched and
                // only stops the spinner.
                if (result.getResults().size() > 0) {

                    // Saved before the list changes so that the next onLoadMore resumes after this
                    // page.
                    Constant.key = result.getLastEvaluatedKey();
                    List<ImageData> List = new ArrayList<>();
                    for (int i = 0; i < result.getResults().size(); i++) {
                        ImageData data = new ImageData();
                        data.setUser_name(result.getResults().get(i).getUser_name());
                        data.setLikes(result.getResults().get(i).getLikes());
                        data.setComments(result.getResults().get(i).getComments());
                        data.setImage_name(result.getResults().get(i).getImage_name());
                        // Marks the post as liked when its likes collection contains the stored
                        // user name; a null likes value counts as not liked.
                        data.setIslike((data.getLikes() != null && data.getLikes().contains(preference.loadUserName(getActivity()))));
                        List.add(data);
                    }

                    // The cache is replaced, not appended to, so a later init shows only this
                    // fresh page.
                    DataHolder.setDatas(List);
                    mDataList.clear();
                    mDataList.addAll(List);
                    if (adapter == null) {
                        adapter = new DiscoverAdapter(getActivity(), mDataList, recyclerView);
                        recyclerView.setAdapter(adapter);
                        adapter.setOnLoadMoreListener(DiscoverFragment.this);
                        adapter.setOnLoginListener(DiscoverFragment.this);
                    }
                    noDataView.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    swipeRefresh.setRefreshing(false);
                    // Passes true exactly when no later page exists.
                    adapter.setLoaded(result.getLastEvaluatedKey() == null);

                } else {
                    swipeRefresh.setRefreshing(false);
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Something Went Wrong. Please try again..",
                        Toast.LENGTH_SHORT).show();
                swipeRefresh.setRefreshing(false);
            }
        }

        @Override
        protected ScanResultPage<AllImages> doInBackground(DynamoDBScanExpression... params) {
            return fetchPage(params);
        }

        @Override
        protected void onPostExecute(ScanResultPage<AllImages> result) {
            showResults(result);
        }


    }

    /**
     * Fetches the page after Constant.key and appends it below the current items, taking away the
     * loading row that onLoadMore added.
     */
    private class loadDiscoverssecondpage extends AsyncTask<DynamoDBScanExpression, Void, ScanResultPage<AllImages>> {

        protected ScanResultPage<AllImages> fetchPage(DynamoDBScanExpression... scanExpressions) {
            ScanResultPage<AllImages> scanResult = null;
            try {
                AmazonDynamoDBClient ddbClient = MyApp.clientManager.ddb();
                DynamoDBMapper mapper = new DynamoDBMapper(ddbClient);
                // One page only, without firstNonEmptyPage, so a page emptied by the filter
                // reaches appendResults as an empty result.
                scanResult = mapper.scanPage(AllImages.class, scanExpressions[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return scanResult;
        }

        protected void appendResults(ScanResultPage<AllImages> result) {
            super.onPostExecute(result);
            try {
                if (result.getResults().size() > 0) {

                    // Removing the last element drops the loading row; notifyItemRemoved gets the
                    // new size, which is the row's old index. Example: six items plus the loading
                    // row give size 7, index 6 is removed and position 6 is notified.
                    mDataList.remove(mDataList.size() - 1);
                    adapter.notifyItemRemoved(mDataList.size());
                    List<ImageData> List = new ArrayList<>();
                    for (int i = 0; i < result.getResults().size(); i++) {
                        ImageData data = new ImageData();
                        data.setUser_name(result.getResults().get(i).getUser_name());
                        data.setLikes(result.getResults().get(i).getLikes());
                        data.setComments(result.getResults().get(i).getComments());
                        data.setImage_name(result.getResults().get(i).getImage_name());
                        data.setIslike((data.getLikes() != null && data.getLikes().contains(preference.loadUserName(getActivity()))));
                        List.add(data);
                    }

                    // Appended to the cache as well, so DataHolder keeps every loaded page in
                    // order.
                    DataHolder.addDatas(List);
                    mDataList.addAll(List);
                    adapter.notifyDataSetChanged();
                    Constant.key = result.getLastEvaluatedKey();
                    adapter.setLoaded(Constant.key == null);
                } else {
                    // An empty page, for example one whose items were all filtered out, only
                    // removes the loading row and advances Constant.key.
                    mDataList.remove(mDataList.size() - 1);
                    adapter.notifyItemRemoved(mDataList.size());
                    Constant.key = result.getLastEvaluatedKey();
                    adapter.setLoaded((result.getLastEvaluatedKey() == null));
                }
            } catch (Exception e) {
                // A null page from a failed fetch fails at result.getResults() and lands here; the
                // loading row is still removed and setLoaded gets true.
                e.printStackTrace();
                mDataList.remove(mDataList.size() - 1);
                adapter.notifyItemRemoved(mDataList.size());
                adapter.setLoaded(true);
            }
        }

        @Override
        protected ScanResultPage<AllImages> doInBackground(DynamoDBScanExpression... params) {
            return fetchPage(params);
        }

        @Override
        protected void onPostExecute(ScanResultPage<AllImages> result) {
            appendResults(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
    }

    /**
     * Fetches the first page behind a progress dialog and builds a new adapter whenever that page
     * has items.
     */
    private class loadDiscovers extends AsyncTask<DynamoDBScanExpression, Void, ScanResultPage<AllImages>> {

        protected ScanResultPage<AllImages> fetchPage(DynamoDBScanExpression... scanExpressions) {
            ScanResultPage<AllImages> scanResult = null;
            try {
                AmazonDynamoDBClient ddbClient = MyApp.clientManager.ddb();
                DynamoDBMapper mapper = new DynamoDBMapper(ddbClient);
                scanResult = firstNonEmptyPage(mapper, scanExpressions[0]);
            } catch (Exception e) {

            }
            return scanResult;
        }

        protected void showResults(ScanResultPage<AllImages> result) {
            super.onPostExecute(result);
            // Dismissed before the result is checked, so the dialog closes on success, on an empty
            // result and on failure alike.
            progressDialog.dismiss();
            try {
                if (result.getResults().size() > 0) {
                    List<ImageData> list = new ArrayList<>();
                    for (int i = 0; i < result.getResults().size(); i++) {
                        ImageData data = new ImageData();
                        data.setUser_name(result.getResults().get(i).getUser_name());
                        data.setLikes(result.getResults().get(i).getLikes());
                        data.setComments(result.getResults().get(i).getComments());
                        data.setImage_name(result.getResults().get(i).getImage_name());
                        data.setIslike((data.getLikes() != null && data.getLikes().contains(preference.loadUserName(getActivity()))));
                        list.add(data);
                    }
                    if (list.size() > 0) {
                        DataHolder.setDatas(list);
                        mDataList.clear();
                        mDataList.addAll(list);
                        // Key saved before the adapter exists, so the adapter's first load-more
                        // starts after this page.
                        Constant.key = result.getLastEvaluatedKey();

                        adapter = new DiscoverAdapter(getActivity(), mDataList, recyclerView);
                        recyclerView.setAdapter(adapter);
                        adapter.setOnLoadMoreListener(DiscoverFragment.this);
                        adapter.setOnLoginListener(DiscoverFragment.this);
                    } else {
                        noDataView.setVisibility(View.VISIBLE);
                    }

                } else {
                    noDataView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // A null page from a failed fetch shows the no-data view, the same as an empty
                // table.
                noDataView.setVisibility(View.VISIBLE);
            }

        }

        @Override
        protected ScanResultPage<AllImages> doInBackground(DynamoDBScanExpression... params) {
            return fetchPage(params);
        }

        @Override
        protected void onPostExecute(ScanResultPage<AllImages> result) {
            showResults(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cancelable, so the user can close it while the task keeps running; showResults still
            // calls dismiss afterwards.
            progressDialog = new ProgressDialog(getActivity(), R.style.MyTheme1);
            progressDialog.setMessage("Please Wait..");
            progressDialog.setCancelable(true);
            progressDialog.show();

        }
    }
}
