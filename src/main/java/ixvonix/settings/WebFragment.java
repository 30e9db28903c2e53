/*
 * Shows a single URL in a web view, with a close button that pops the back stack. The caller hands
 * over the URL through load() before the view exists, and onViewCreated binds the views and then
 * loads that URL. The URL is kept in saved state, so a recreated fragment restores it in onCreate
 * before its view is built.
 */
package ixvonix.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alnonix.perfect.photoeditor.R;

import ixvonix.MyFragment;

public class WebFragment extends MyFragment {
  @BindView(R.id.webView) WebView mWebView;

  private static final String KEY_URL = "url";

  private String mUrl;
  private Unbinder mUnbinder;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The bundle is null on first creation, so the value set by load() stays in place. On
    // recreation the saved URL is restored.
    if (savedInstanceState != null) {
      mUrl = savedInstanceState.getString(KEY_URL);
    }
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString(KEY_URL, mUrl);
  }

  private void initUI(View root) {}

  public static WebFragment newInstance() {
    return new WebFragment();
  }

  /**
   * Only stores the URL. Nothing reloads it into an existing web view, so call this before the
   * view is created.
   */
  public void load(String url) {
    mUrl = url;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @OnClick(R.id.close) void onClickClose() {
    getActivity().getSupportFragmentManager().popBackStack();
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_web, container, false);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    mUnbinder = ButterKnife.bind(this, view);
    initUI(view);
    // Runs after binding, because mWebView is assigned during bind.
    mWebView.loadUrl(mUrl);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // The null check keeps unbind from running twice or before any binding, since a second unbind
    // would throw.
    if (mUnbinder != null) {
      mUnbinder.unbind();
      mUnbinder = null;
    }
  }

}
