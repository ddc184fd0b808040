package com.am.shitan.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments. onCreateView runs onPreCreate, inflates getLayoutId and binds the
 * views; initViews follows once the view exists. onDestroyView runs onPreDestroyView before the
 * binding is released, so onPreCreate / onPreDestroyView pair up once per view.
 */
public abstract class BaseFragment extends Fragment {

    /** The activity this fragment is attached to, set in onAttach. */
    protected Activity activity;
    private Unbinder mUnbinder;

    protected abstract int getLayoutId();

    protected abstract void initViews(Bundle savedInstanceState);

    /**
     * Creates a fragment of the given class with the given arguments.
     */
    public static Fragment newInstance(Class<? extends Fragment> cls, Bundle args) {
        try {
            Fragment fragment = cls.newInstance();
            if (args != null) {
                fragment.setArguments(args);
            }
            return fragment;
        } catch (java.lang.InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException(cls.getName(), e);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        onPreCreate();
        View view = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        onPreDestroyView();
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    protected void onPreCreate() {
    }

    protected void onPreDestroyView() {
    }

    protected void onMessage(Message msg) {
    }

    /**
     * Hands its messages to the fragment's onMessage while the fragment is attached.
     */
    public static class BaseHandler extends Handler {
        private final WeakReference<BaseFragment> mFragment;

        public BaseHandler(BaseFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseFragment fragment = mFragment.get();
            if (fragment != null && fragment.isAdded()) {
                fragment.onMessage(msg);
            }
        }
    }
}
