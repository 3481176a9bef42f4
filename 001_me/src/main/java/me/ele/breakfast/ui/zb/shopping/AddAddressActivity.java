/*
 * A form screen that edits a ShoppingInputInfo passed in the intent and returns it to the caller.
 * onCreate reads the input info and building data extras, and only when both exist does it wire
 * the listeners and fill the fields. Takeaway and take time are chosen from single-choice dialogs
 * that store list indices in the input info. refreshTakeawayViews redraws those labels and shows
 * the address field only for school areas. Confirm copies the typed text back and validates it; on
 * success it sets RESULT_OK with the info under "inputInfo".
 */
package me.ele.breakfast.ui.zb.shopping;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import me.ele.AddAddressBinding;
import me.ele.AddressBuildingData;
import me.ele.ClickTracker;
import me.ele.TakeawayInfo;
import me.ele.breakfast.BreakfastTracker;
import me.ele.breakfast.R;
import me.ele.breakfast.ui.base.BaseActivity;

public class AddAddressActivity extends BaseActivity {

    //最大长度
    private static final int MAX_LENGTH = 30;
    // 初始信息
    private ShoppingActivity2.ShoppingInputInfo addressInfo;
    private AddressBuildingData buildingData;

    private AddAddressBinding binding;

    /**
     * Inflates the layout through data binding; every later view access goes through binding.
     */
    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.bf_activity_add_address);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.bf_shopping_add_address));

        // The same "inputInfo" key carries the edited object back in the result intent.
        addressInfo = (ShoppingActivity2.ShoppingInputInfo) getIntent().getSerializableExtra("inputInfo");
        buildingData = (AddressBuildingData) getIntent().getSerializableExtra("buildingTakeawayListData");

        // If either extra is missing, the activity stays open with empty fields and no listeners
        // wired.
        if (addressInfo == null || buildingData == null) {
            return;
        }
        setupViews();
        fillInputs();
    }

    private void fillInputs() {
        // Only non-empty saved values are copied in, so for empty ones the values given in the
        // layout stay.
        if (!TextUtils.isEmpty(addressInfo.getContact())) {
            binding.itemContact.setItemValue(addressInfo.getContact());
        }
        if (!TextUtils.isEmpty(addressInfo.getCompany())) {
            binding.itemCompany.setItemValue(addressInfo.getCompany());
        }
        if (!TextUtils.isEmpty(addressInfo.getPhoneNum())) {
            binding.itemPhone.setItemValue(addressInfo.getPhoneNum());
        }
        if (!TextUtils.isEmpty(addressInfo.getAddress())) {
            binding.itemAddress.setItemValue(addressInfo.getAddress());
        }
        refreshTakeawayViews();
    }

    private void setupViews() {
        // Phone keyboard for the phone field and a MAX_LENGTH cap on the company field.
        binding.itemPhone.getTvItemValue().setInputType(InputType.TYPE_CLASS_PHONE);
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(MAX_LENGTH);
        binding.itemCompany.getTvItemValue().setFilters(filters);

        binding.itemContact.setOnItemClickCallback(new ItemGroupEditView2.ItemClickListener() {
            @Override
            public void onItemClick(@NonNull ItemGroupEditView2 view) {
                BreakfastTracker.trackEvent(view, 3330, null);
            }
        });
        binding.itemPhone.setOnItemClickCallback(new ItemGroupEditView2.ItemClickListener() {
            @Override
            public void onItemClick(@NonNull ItemGroupEditView2 view) {
                BreakfastTracker.trackEvent(view, 3331, null);
            }
        });

        // Tracked first; if the building has no takeaways, nothing more happens.
        binding.itemTakeaway.setOnItemClickCallback(new ItemGroupView2.ItemClickListener() {
            @Override
            public void onItemClick(@NonNull ItemGroupView2 view) {
                BreakfastTracker.trackEvent(view, 3333, null);
                // Location labels are built in list order, so a dialog position maps straight back
                // to a takeaway index.
                List<TakeawayInfo> takeaways = buildingData.takeawayListSafety();
                if (!takeaways.isEmpty()) {
                    List<String> locations = new ArrayList<>();
                    for (TakeawayInfo takeaway : takeaways) {
                        locations.add(takeaway.location());
                    }
                    // 必须先判断越界问题
                    if (addressInfo.getCurrentTakeawayIndex() >= takeaways.size()) {
                        // For example, a saved index of 3 with two takeaways becomes 0 before it
                        // is used as the checked item.
                        addressInfo.setCurrentTakeawayIndex(0);
                    }
                    showSingleChoiceDialog(binding.itemTakeaway.getTvItemTitle().getText().toString(), locations, addressInfo.getCurrentTakeawayIndex(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(@NonNull DialogInterface dialog, int which) {
                            addressInfo.setCurrentTakeawayIndex(which);
                            // Picking a takeaway keeps the old take time index unless the new
                            // takeaway has exactly one time, which forces the index to 0.
                            if (buildingData.takeawayListSafety().get(which).takeawayTimeExtendSafety().size() == 1) {
                                addressInfo.setCurrentTakeTimeIndex(0);
                            }
                            // Single-choice items do not dismiss the dialog on their own, so each
                            // handler closes it before redrawing.
                            dialog.dismiss();
                            refreshTakeawayViews();
                        }
                    });
                }
            }
        });

        binding.itemTakeTime.setOnItemClickCallback(new ItemGroupView2.ItemClickListener() {
            @Override
            public void onItemClick(@NonNull ItemGroupView2 view) {
                BreakfastTracker.trackEvent(view, 3334, null);
                // Take time can only be chosen once a takeaway index is set; -1 is treated as none
                // chosen.
                if (addressInfo.getCurrentTakeawayIndex() != -1) {
                    List<TakeawayInfo> takeaways = buildingData.takeawayListSafety();
                    if (!takeaways.isEmpty()) {
                        TakeawayInfo takeaway = takeaways.get(addressInfo.getCurrentTakeawayIndex());
                        if (takeaway != null) {
                            List<String> times = takeaway.takeawayTimeExtendSafety();
                            if (!times.isEmpty()) {
                                List<String> options = new ArrayList<>();
                                for (String time : times) {
                                    options.add(time);
                                }
                                // 必须先判断越界问题
                                if (addressInfo.getCurrentTakeTimeIndex() >= options.size()) {
                                    // For example, a stored index of 2 with a single time becomes
                                    // 0 before the dialog opens.
                                    addressInfo.setCurrentTakeTimeIndex(0);
                                }
                                showSingleChoiceDialog(binding.itemTakeTime.getTvItemTitle().getText().toString(), options, addressInfo.getCurrentTakeTimeIndex(), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(@NonNull DialogInterface dialog, int which) {
                                        // Only the time index changes; the chosen takeaway stays
                                        // as it is.
                                        addressInfo.setCurrentTakeTimeIndex(which);
                                        dialog.dismiss();
                                        refreshTakeawayViews();
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });

        binding.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Contact, phone and company are always overwritten with the trimmed text; the
                // address field is read only for school areas, where it is visible.
                addressInfo.setContact(binding.itemContact.getTvItemValue().getText().toString().trim());
                addressInfo.setPhoneNum(binding.itemPhone.getTvItemValue().getText().toString().trim());
                addressInfo.setCompany(binding.itemCompany.getTvItemValue().getText().toString().trim());
                if (AddressValidator.isSchoolArea(addressInfo, buildingData)) {
                    addressInfo.setAddress(binding.itemAddress.getTvItemValue().getText().toString().trim());
                }
                // check gets the school-area flag, isTradeArea and true; when it returns false the
                // screen stays open.
                if (addressInfo.check(AddressValidator.isSchoolArea(addressInfo, buildingData),
                        isTradeArea(), true)) {
                    Intent intent = new Intent();
                    intent.putExtra("inputInfo", addressInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                // The click is tracked even after finish; tracking errors are only printed.
                try {
                    ClickTracker.trackClick(view, this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Nothing is redrawn while the takeaway index is -1; otherwise that index must lie within
     * takeawayListSafety, and the take time index within that takeaway's time list.
     */
    private void refreshTakeawayViews() {
        if (addressInfo.getCurrentTakeawayIndex() != -1) {
            TakeawayInfo takeaway = buildingData.takeawayListSafety().get(addressInfo.getCurrentTakeawayIndex());
            binding.itemTakeaway.setItemValue(takeaway.location());
            if (addressInfo.getCurrentTakeTimeIndex() != -1) {
                String takeTime = takeaway.takeawayTimeExtendSafety().get(addressInfo.getCurrentTakeTimeIndex());
                binding.itemTakeTime.setItemValue(takeTime);
            }
            // School areas show the address field and its dividers with school labels; other areas
            // clear the field, hide it and use the default labels.
            if (AddressValidator.isSchoolArea(addressInfo, buildingData)) {
                binding.addressGroupTop.setVisibility(View.VISIBLE);
                binding.itemAddress.setVisibility(View.VISIBLE);
                binding.addressGroupBottom.setVisibility(View.VISIBLE);
                binding.itemTakeaway.setItemTitle(R.string.bf_shopping_school_takeaway_label);
                binding.itemTakeTime.setItemTitle(R.string.bf_shopping_scholl_taketime_label);
                binding.itemAddress.setItemValue(addressInfo.getAddress());
            } else {
                binding.itemAddress.setItemValue("");
                binding.addressGroupTop.setVisibility(View.GONE);
                binding.itemAddress.setVisibility(View.GONE);
                binding.addressGroupBottom.setVisibility(View.GONE);
                binding.itemTakeaway.setItemTitle(R.string.bf_shopping_takeaway_label);
                binding.itemTakeTime.setItemTitle(R.string.bf_shopping_taketime_label);
            }
        }
    }

    /**
     * A checkedItem of -1 shows no row checked; choosing a row calls listener with that row's
     * position.
     */
    private void showSingleChoiceDialog(String title, @NonNull List<String> items, int checkedItem, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setSingleChoiceItems(items.toArray(new String[items.size()]), checkedItem, listener)
                .create()
                .show();
    }

    /**
     * True only when tradeAreaProperty equals 2; false when no building data was passed.
     */
    boolean isTradeArea() {
        return buildingData != null && buildingData.tradeAreaProperty() == 2;
    }
}
