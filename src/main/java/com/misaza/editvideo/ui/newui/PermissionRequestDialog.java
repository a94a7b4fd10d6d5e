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
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import com.misaza.editvideo.GlobalSettings;
import com.misaza.editvideo.R;
import com.misaza.editvideo.adapter.PermissionAdapter;
import com.misaza.editvideo.binding.PermissionRequestDialogBinding;
import com.misaza.editvideo.entity.PermissionItem;

import java.util.ArrayList;
import java.util.List;

@TargetApi(23)
public final class PermissionRequestDialog extends DialogFragment {
    public static final PermissionRequestDialogFactory factory = new PermissionRequestDialogFactory((DefaultConstructorMarker) null);
    /**
     * The listeners are plain fields and are not kept in the arguments, so they must be set again
     * on any new instance; while null, nothing is notified.
     */
    private PermissionResultListener resultListener;
    private CancelListener cancelListener;
    private PermissionRequestDialogBinding mPermissionBinding;
    /**
     * Both values are read from the arguments once, on first access, and cached for this instance.
     */
    private final Lazy innerFlag = LazyKt.lazy((Function0) new InnerFlagInitializer());
    private final Lazy permissionItems = LazyKt.lazy((Function0) new PermissionItemsInitializer());
    private final Lazy permissionAdapter = LazyKt.lazy((Function0) new PermissionAdapterInitializer());

    private final boolean getInner() {
        Lazy $receiver = this.innerFlag;
        KProperty property = $$delegatedProperties[0];
        return ((Boolean) $receiver.getValue()).booleanValue();
    }

    private final List<PermissionItem> getPermissionItems() {
        Lazy $receiver = this.permissionItems;
        KProperty property = $$delegatedProperties[1];
        return (List<PermissionItem>) $receiver.getValue();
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
        // 2 is STYLE_NO_FRAME.
        setStyle(2, Build.VERSION.SDK_INT >= 21 ? android.R.style.Theme_Material_Dialog_Alert
                : android.R.style.Holo_Light_ButtonBar_AlertDialog);
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            if (window != null) {
                // 1 is FEATURE_NO_TITLE. It must be requested before the dialog gets its content,
                // which is why it happens here, before the view is returned.
                window.requestFeature(1);
            }
        }
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.permission_request_dialog, container, false);
        Intrinsics.checkExpressionValueIsNotNull(binding, "DataBindingUtil.inflate(\u2026dialog, container, false)");
        this.mPermissionBinding = (PermissionRequestDialogBinding) binding;
        PermissionRequestDialogBinding mPermissionBinding2 = this.mPermissionBinding;
        if (mPermissionBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPermissionBinding");
        }
        return mPermissionBinding2.getRoot();
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The dialog can only be left through the two buttons.
        setCancelable(false);
        PermissionRequestDialogBinding permissionRequestDialogBinding = this.mPermissionBinding;
        if (permissionRequestDialogBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPermissionBinding");
        }
        RecyclerView recyclerView = permissionRequestDialogBinding.permissionList;
        Intrinsics.checkExpressionValueIsNotNull((Object) recyclerView, "mPermissionBinding.permissionList");
        // 1 is VERTICAL; the list is not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), 1, false));
        recyclerView.setAdapter((PermissionAdapter) this.permissionAdapter.getValue());
        PermissionRequestDialogBinding permissionRequestDialogBinding2 = this.mPermissionBinding;
        if (permissionRequestDialogBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPermissionBinding");
        }
        TextView textView = permissionRequestDialogBinding2.dialogTitleText;
        Intrinsics.checkExpressionValueIsNotNull((Object) textView, "mPermissionBinding.dialogTitle");
        Context requireContext = requireContext();
        Intrinsics.checkExpressionValueIsNotNull((Object) requireContext, "requireContext()");
        textView.setText(requireContext.getResources().getString(R.string.app_name));
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(requireContext().getString(R.string.permission_part1));
        // Each index is the end of the text so far, so part N+1 spans from index N to index N+1.
        // For example, if part1 has 10 characters and part2 has 6, the first link covers [10, 16).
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
                access$openUrl(PermissionRequestDialog.this, GlobalSettings.INSTANCE.getToken());
            }
        };
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.main_theme_color));
        ClickableSpan clickSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                access$openUrl(PermissionRequestDialog.this, GlobalSettings.INSTANCE.getDeviceId());
            }
        };
        ClickableSpan clickSpan3 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                access$openUrl(PermissionRequestDialog.this, GlobalSettings.INSTANCE.getChannel());
            }
        };
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.main_theme_color));
        // Parts 2, 4 and 6 of the text are the links
        builder.setSpan(clickSpan1, index1, index2, 17);
        builder.setSpan(colorSpan1, index1, index2, 17);
        builder.setSpan(clickSpan2, index3, index4, 17);
        builder.setSpan(colorSpan2, index3, index4, 17);
        // The third link covers part6.
        builder.setSpan(clickSpan3, index5, index6, 17);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.main_theme_color)), index5, index6, 17);
        PermissionRequestDialogBinding permissionRequestDialogBinding3 = this.mPermissionBinding;
        if (permissionRequestDialogBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPermissionBinding");
        }
        TextView textView2 = permissionRequestDialogBinding3.dialogLinksText;
        Intrinsics.checkExpressionValueIsNotNull((Object) textView2, "mPermissionBinding.dialogLinks");
        textView2.setText(builder);
        PermissionRequestDialogBinding permissionRequestDialogBinding4 = this.mPermissionBinding;
        if (permissionRequestDialogBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPermissionBinding");
        }
        TextView textView3 = permissionRequestDialogBinding4.dialogLinksText;
        Intrinsics.checkExpressionValueIsNotNull((Object) textView3, "mPermissionBinding.dialogLinks");
        // Without LinkMovementMethod the ClickableSpans receive no clicks.
        textView3.setMovementMethod(LinkMovementMethod.getInstance());
        // In inner mode the whole links text is hidden (8 is GONE).
        if (getInner()) {
            PermissionRequestDialogBinding permissionRequestDialogBinding5 = this.mPermissionBinding;
            if (permissionRequestDialogBinding5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mPermissionBinding");
            }
            permissionRequestDialogBinding5.dialogLinksText.setVisibility(8);
        }
        PermissionRequestDialogBinding permissionRequestDialogBinding6 = this.mPermissionBinding;
        if (permissionRequestDialogBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPermissionBinding");
        }
        permissionRequestDialogBinding6.grantPermissionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                access$submitPermissions(PermissionRequestDialog.this);
            }
        });
        PermissionRequestDialogBinding permissionRequestDialogBinding7 = this.mPermissionBinding;
        if (permissionRequestDialogBinding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPermissionBinding");
        }
        permissionRequestDialogBinding7.closeDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Cancel reports no permissions; the listener runs before the dialog is dismissed.
                CancelListener cancelListener1 = PermissionRequestDialog.this.getCancelListener();
                if (cancelListener1 != null) {
                    cancelListener1.onCancel();
                }
                PermissionRequestDialog.this.getDialog().dismiss();
            }
        });
    }

    /**
     * Joins every item's permission list in item order. Duplicates are kept, and with no items an
     * empty list is still reported before dismissing.
     */
    private final void submitPermissions() {
        List permissions = new ArrayList();
        for (PermissionItem it : getPermissionItems()) {
            List permissionList = it.getPermissionList();
            Intrinsics.checkExpressionValueIsNotNull((Object) permissionList, "it.permissionList");
            permissions.addAll(permissionList);
        }
        PermissionResultListener permissionResultListener = this.resultListener;
        if (permissionResultListener != null) {
            permissionResultListener.onPermissionsSelected(permissions);
        }
        getDialog().dismiss();
    }

    private final void openUrl(String url) {
        Intent openLink = new Intent();
        openLink.setAction("android.intent.action.VIEW");
        openLink.setData(Uri.parse(url));
        // 268435456 is FLAG_ACTIVITY_NEW_TASK, so the link opens in its own task.
        openLink.addFlags(268435456);
        startActivity(openLink);
    }

    static final KProperty[] $$delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PermissionRequestDialog.class), "inner", "getInner()Z")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PermissionRequestDialog.class), "mPermissionItems", "getMPermissionItems()Ljava/util/List;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PermissionRequestDialog.class), "permissionAdapter", "getPermissionAdapter()Lcom/misaza/editvideo/adapter/PermissionAdapter;"))};

    public static final void access$submitPermissions(com.misaza.editvideo.ui.newui.PermissionRequestDialog permissionRequestDialog) {
        permissionRequestDialog.submitPermissions();
    }

    public static final void access$openUrl(com.misaza.editvideo.ui.newui.PermissionRequestDialog permissionRequestDialog, String url) {
        permissionRequestDialog.openUrl(url);
    }

    public static final List access$getPermissionItems$p(PermissionRequestDialog $this) {
        return $this.getPermissionItems();
    }

    private final class InnerFlagInitializer extends Lambda<Boolean> implements Function0<Boolean> {
        InnerFlagInitializer() {
            super(0);
        }

        @Override
        public Boolean invoke() {
            Bundle arguments = PermissionRequestDialog.this.getArguments();
            // Missing arguments mean normal mode, with the links shown.
            return arguments != null ? arguments.getBoolean("inner") : false;
        }
    }

    private final class PermissionItemsInitializer extends Lambda<List<PermissionItem>> implements Function0<List<PermissionItem>> {
        PermissionItemsInitializer() {
            super(0);
        }

        @Override
        public List<PermissionItem> invoke() {
            // Missing arguments or a missing "permissions" key give an empty list. The items are
            // copied into a new list rather than kept in the argument list.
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

    private final class PermissionAdapterInitializer extends Lambda<PermissionAdapter> implements Function0<PermissionAdapter> {
        PermissionAdapterInitializer() {
            super(0);
        }

        @Override
        public PermissionAdapter invoke() {
            return new PermissionAdapter(access$getPermissionItems$p(PermissionRequestDialog.this));
        }
    }

    public static final class PermissionRequestDialogFactory {
        private PermissionRequestDialogFactory() {
        }

        public PermissionRequestDialogFactory(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * The keys written here must match the ones the lazy initializers read. Arguments survive
         * fragment recreation, unlike the listeners.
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
