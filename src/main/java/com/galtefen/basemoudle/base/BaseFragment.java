/*
 * Base for fragments: subclasses supply the layout id, bind views, and read arguments in
 * initParmers during onCreate. They get a one-time onLazyLoad on the first resume and
 * onPageVisible on every resume, including the first.
 */
package com.galtefen.basemoudle.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galtefen.basemoudle.util.ToastUtil;

/**
 * Inflates getLayoutId, hands the view to bindView, and runs onLazyLoad once, the first time the
 * page is shown (resumed); onPageVisible runs every time it is shown.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    /**
     * Kept per fragment instance, so recreating the view does not run onLazyLoad again.
     */
    private boolean loaded;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was created without a bundle, so initParmers must
        // allow null.
        initParmers(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        bindView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume onLazyLoad runs before onPageVisible, so visible-page work can count
        // on the first load having started.
        if (!loaded) {
            loaded = true;
            onLazyLoad();
        }
        onPageVisible();
    }

    protected abstract int getLayoutId();

    protected abstract void bindView(View view);

    protected abstract void onLazyLoad();

    public abstract void initParmers(Bundle bundle);

    public void onPageVisible() {
    }

    protected void toast(String msg) {
        // Uses the context saved in onAttach.
        ToastUtil.shortShow(mContext, msg);
    }
}
