/*
 * Shows a non-cancellable dialog listing the permissions passed in its arguments, with a title, a
 * text holding three tappable links, and grant and close buttons. The factory packs a
 * PermissionItem list and an inner flag into the arguments. Lazy fields read these back on first
 * use, and the adapter shares the same item list. The grant button flattens every item's
 * permission strings and hands them to the PermissionResultListener before dismissing. The close
 * button notifies the CancelListener and dismisses. Each listener is called only if it was set
 * before the tap.
 */
package com.misaza.editvideo.ui.newui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.misaza.editvideo.GlobalSettings;
import com.misaza.editvideo.R;
import com.misaza.editvideo.adapter.PermissionAdapter;
import com.misaza.editvideo.binding.PermissionRequestDialogBinding;
import com.misaza.editvideo.entity.PermissionItem;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.M)
public final class PermissionRequestDialog extends DialogFragment {
    /**
     * Use create() on this shared factory to build a dialog with its arguments filled in.
     */
    public static final PermissionRequestDialogFactory factory = new PermissionRequestDialogFactory((DefaultConstructorMarker) null);
    private PermissionResultListener resultListener;
    private CancelListener cancelListener;
    /**
     * Assigned in onCreateView and read throughout onViewCreated, which runs after it.
     */
    private PermissionRequestDialogBinding mPermissionBinding;
    /**
     * Each of these lazies reads the fragment arguments on first access. If one is touched before
     * the arguments are set, it caches the defaults for good: false, or an empty list. The adapter
     * lazy builds on the items lazy.
     */
    private final Lazy innerFlag = LazyKt.lazy(new InnerFlagInitializer());
    private final Lazy permissionItems = LazyKt.lazy(new PermissionItemsInitializer());
    private final Lazy permissionAdapter = LazyKt.lazy(new PermissionAdapterInitializer());

    private final boolean getInner() {
        return ((Boolean) innerFlag.getValue()).booleanValue();
    }

    private final List<PermissionItem> getPermissionItems() {
        return (List<PermissionItem>) permissionItems.getValue();
    }

    public final CancelListener getCancelListener() {
        return this.cancelListener;
    }

    public final void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public final void setResultListener(PermissionResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // The Material alert dialog theme is used from Lollipop on; older devices get the Holo
        // light button bar style.
        setStyle(DialogFragment.STYLE_NO_FRAME, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_Alert
                : android.R.style.Holo_Light_ButtonBar_AlertDialog);
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Together with setCancelable(false) in onViewCreated, this stops back presses and
            // outside touches from dismissing the dialog, so it closes only through its grant or
            // close button.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            if (window != null) {
                // FEATURE_NO_TITLE must be requested before the dialog gets its content,
                // which is why it happens here, before the view is returned.
                window.requestFeature(Window.FEATURE_NO_TITLE);
            }
        }
        // attachToParent is false because the fragment attaches the returned root itself.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.permission_request_dialog, container, false);
        Intrinsics.checkExpressionValueIsNotNull(binding, "DataBindingUtil.inflate(\u2026dialog, container, false)");
        this.mPermissionBinding = (PermissionRequestDialogBinding) binding;
        // Every binding access is guarded this way. A null binding throws an
        // uninitialized-property exception naming mPermissionBinding instead of failing on a null
        // dereference.
        if (this.mPermissionBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPermissionBinding");
        }
        return this.mPermissionBinding.getRoot();
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        setCancelable(false);
        if (this.mPermissionBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPermissionBinding");
        }
        RecyclerView recyclerView = this.mPermissionBinding.permissionList;
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "mPermissionBinding.permissionList");
        // Vertical; the list is not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter is created here on first access and shows the same list instance that
        // submitPermissions later reads.
        recyclerView.setAdapter((PermissionAdapter) this.permissionAdapter.getValue());
        if (this.mPermissionBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPermissionBinding");
        }
        TextView titleText = this.mPermissionBinding.dialogTitleText;
        Intrinsics.checkExpressionValueIsNotNull(titleText, "mPermissionBinding.dialogTitle");
        Context context = requireContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
        titleText.setText(context.getResources().getString(R.string.app_name));
        // The links text is built from seven string parts, and the length after each append marks
        // where the next part starts. For example, if part1 has 5 chars and part2 has 4, then
        // index1 = 5 and index2 = 9, so the first link covers [5, 9).
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(requireContext().getString(R.string.permission_part1));
        int index1 = builder.length();
        builder.append(requireContext().getString(R.string.permission_part2));
        int index2 = builder.length();
        builder.append(requireContext().getString(R.string.permission_part3));
        int index3 = builder.length();
        builder.append(requireContext().getString(R.string.permission_part4));
        int index4 = builder.length();
        builder.append(requireContext().getString(R.string.permission_part5));
        int index5 = builder.length();
        builder.append(requireContext().getString(R.string.permission_part6));
        int index6 = builder.length();
        builder.append(requireContext().getString(R.string.permission_part7));
        ClickableSpan clickSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openUrl(GlobalSettings.INSTANCE.getPrivacyUrl());
            }
        };
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.main_theme_color));
        ClickableSpan clickSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openUrl(GlobalSettings.INSTANCE.getUserAgreementUrl());
            }
        };
        ClickableSpan clickSpan3 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openUrl(GlobalSettings.INSTANCE.getThirdDataUrl());
            }
        };
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.main_theme_color));
        // Parts 2, 4 and 6 of the text are the links
        builder.setSpan(clickSpan1, index1, index2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(colorSpan1, index1, index2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickSpan2, index3, index4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(colorSpan2, index3, index4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickSpan3, index5, index6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // A fresh colour span is needed for each range, because calling setSpan again with the
        // same span object moves it instead of adding a second copy.
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.main_theme_color)), index5, index6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if (this.mPermissionBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPermissionBinding");
        }
        TextView linksText = this.mPermissionBinding.dialogLinksText;
        Intrinsics.checkExpressionValueIsNotNull(linksText, "mPermissionBinding.dialogLinks");
        linksText.setText(builder);
        if (this.mPermissionBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPermissionBinding");
        }
        TextView linksTextView = this.mPermissionBinding.dialogLinksText;
        Intrinsics.checkExpressionValueIsNotNull(linksTextView, "mPermissionBinding.dialogLinks");
        // Without LinkMovementMethod, the ClickableSpans in this text would not receive taps.
        linksTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // In inner mode the whole links text is hidden.
        if (getInner()) {
            if (this.mPermissionBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mPermissionBinding");
            }
            this.mPermissionBinding.dialogLinksText.setVisibility(View.GONE);
        }
        if (this.mPermissionBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPermissionBinding");
        }
        this.mPermissionBinding.grantPermissionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                submitPermissions();
            }
        });
        if (this.mPermissionBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPermissionBinding");
        }
        this.mPermissionBinding.closeDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The cancel listener runs first and then the dialog is dismissed; with no
                // listener set, the dialog just closes.
                CancelListener listener = PermissionRequestDialog.this.getCancelListener();
                if (listener != null) {
                    listener.onCancel();
                }
                PermissionRequestDialog.this.getDialog().dismiss();
            }
        });
    }

    /**
     * Concatenates every item's permission list in item order, keeping duplicates. For example,
     * items holding [A, B] and [B, C] give [A, B, B, C], and no items give an empty list. The
     * result goes to the result listener if one is set, and the dialog is dismissed either way.
     */
    private final void submitPermissions() {
        List permissions = new ArrayList();
        for (PermissionItem it : getPermissionItems()) {
            List permissionList = it.getPermissionList();
            Intrinsics.checkExpressionValueIsNotNull(permissionList, "it.permissionList");
            permissions.addAll(permissionList);
        }
        PermissionResultListener permissionResultListener = this.resultListener;
        if (permissionResultListener != null) {
            permissionResultListener.onPermissionsSelected(permissions);
        }
        getDialog().dismiss();
    }

    /**
     * Builds a VIEW intent for the parsed URL and starts it from this fragment, letting whatever
     * app handles the link open it.
     */
    private final void openUrl(String url) {
        Intent openLink = new Intent();
        openLink.setAction("android.intent.action.VIEW");
        openLink.setData(Uri.parse(url));
        // The link opens in its own task.
        openLink.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(openLink);
    }


    /**
     * Reads the "inner" argument once; missing arguments or a missing key both give false.
     */
    private final class InnerFlagInitializer extends Lambda<Boolean> implements Function0<Boolean> {
        InnerFlagInitializer() {
            super(0);
        }

        @Override
        public Boolean invoke() {
            Bundle arguments = PermissionRequestDialog.this.getArguments();
            return arguments != null ? arguments.getBoolean("inner") : false;
        }
    }

    /**
     * Copies the "permissions" argument into a new list, so changes to this list don't alter the
     * Bundle's list. Missing arguments or a missing key give an empty list.
     */
    private final class PermissionItemsInitializer extends Lambda<List<PermissionItem>> implements Function0<List<PermissionItem>> {
        PermissionItemsInitializer() {
            super(0);
        }

        @Override
        public List<PermissionItem> invoke() {
            List<PermissionItem> items = new ArrayList<>();
            Bundle arguments = PermissionRequestDialog.this.getArguments();
            List parcelableArrayList;
            if (arguments == null || (parcelableArrayList = arguments.getParcelableArrayList("permissions")) == null) {
                parcelableArrayList = new ArrayList();
            }
            items.addAll(parcelableArrayList);
            return items;
        }
    }

    /**
     * Builds the adapter over the cached item list, so the adapter and submitPermissions see the
     * same items.
     */
    private final class PermissionAdapterInitializer extends Lambda<PermissionAdapter> implements Function0<PermissionAdapter> {
        PermissionAdapterInitializer() {
            super(0);
        }

        @Override
        public PermissionAdapter invoke() {
            return new PermissionAdapter(getPermissionItems());
        }
    }

    /**
     * Static factory reached through the factory field; its marker constructor only delegates to
     * the private one.
     */
    public static final class PermissionRequestDialogFactory {
        private PermissionRequestDialogFactory() {
        }

        public PermissionRequestDialogFactory(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * Stores the list under "permissions" and the flag under "inner", the keys the lazy
         * initializers read. Arguments set this way are restored with the fragment when it is
         * recreated.
         */
        public final PermissionRequestDialog create(ArrayList<PermissionItem> permissions, boolean inner) {
            Intrinsics.checkParameterIsNotNull(permissions, "permissions");
            PermissionRequestDialog permissionRequestDialog = new PermissionRequestDialog();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("permissions", permissions);
            bundle.putBoolean("inner", inner);
            permissionRequestDialog.setArguments(bundle);
            return permissionRequestDialog;
        }
    }
}
