package com.autonavi.business.pages.fragmentcontainer.page;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.autonavi.business.map.core.MapHostActivity;
import com.autonavi.business.pages.framework.IPageController;
import com.autonavi.foundation.common.IPageContext;
import com.autonavi.foundation.common.PageBundle;

/**
 * A page of the page host: a plain object whose view is shown over the map. The host calls
 * onCreate, then pageCreated; start when the page comes on top, pause when it is covered or
 * closed, destroy when it is closed.
 */
public abstract class AbstractBasePage<P> implements IPageContext, IPageController {
    protected P mPresenter;
    private Context mContext;
    PageBundle mArguments;
    View mContentView;
    boolean mBackUnhandled;

    protected abstract P createPresenter();

    public void onCreate(Context context) {
        mContext = context;
        mPresenter = createPresenter();
    }

    public void pageCreated() {
    }

    public void start() {
    }

    public void pause() {
    }

    public void destroy() {
    }

    /** The back key; by default closes the page unless it is the last one. */
    protected void onHardwareBack() {
        if (DoNotUseTool.PAGES.size() > 1) {
            finish();
        } else {
            mBackUnhandled = true;
        }
    }

    public void setContentView(int layoutId) {
        setContentView(LayoutInflater.from(mContext).inflate(layoutId, DoNotUseTool.sContainer, false));
    }

    protected void setContentView(View view) {
        mContentView = view;
    }

    public View findViewById(int id) {
        return mContentView == null ? null : mContentView.findViewById(id);
    }

    public PageBundle getArguments() {
        return mArguments;
    }

    public Context getContext() {
        return mContext;
    }

    public Activity getActivity() {
        return mContext instanceof Activity ? (Activity) mContext : null;
    }

    public void requestScreenOrientation(int orientation) {
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(orientation);
        }
    }

    /** The map under the pages, or null when the host shows no map. */
    protected MapContainer getMapView() {
        Activity activity = getActivity();
        return activity instanceof MapHostActivity ? new MapContainer(((MapHostActivity) activity).getMapLayout()) : null;
    }

    @Override
    public void startPage(Class<? extends AbstractBasePage> cls, PageBundle bundle) {
        DoNotUseTool.startPage(cls, bundle);
    }

    @Override
    public void startPageForResult(Class<? extends AbstractBasePage> cls, PageBundle bundle, int requestCode) {
        DoNotUseTool.startPage(cls, bundle);
    }

    @Override
    public void finish() {
        DoNotUseTool.finish(this);
    }

    /** The view that holds the map. */
    public static final class MapContainer {
        public final View containerView;

        MapContainer(View containerView) {
            this.containerView = containerView;
        }
    }
}
