/*
 * On the card recharge input screen, the player types a card number and password, picks a face
 * value (and, for game cards, a card type) from a pop-up grid, and the recharge button validates
 * the input before calling MEChargeFragment.recharge with a card bundle. Subclasses change the
 * behaviour by setting mChannel and mTip before onCreateView reads them, and by overriding
 * cardType, amounts and check. Chosen values live in the tags of mType and mAmount, which choose
 * sets, while their text holds only the label.
 */
package cn.qualemex.sdk.ui.pay;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.qualemex.common.ui.MEBaseFragment;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.sdk.market.MEPayChannel;

import java.util.Arrays;

/**
 * 手机充值卡充值：卡号、密码、面额
 * <br/>
 */
public class MEPhoneCardInputFragment extends MEBaseFragment {
    /**
     * These defaults serve phone cards; a subclass constructor replaces them, and that works
     * because onCreateView reads them later.
     */
    protected MEPayChannel mChannel = MEPayChannel.PHONE_CARD;
    protected String mTip = "me_recharge_tip1";
    /**
     * These views are bound in onCreateView and are null before it runs, so cardType, amounts and
     * check are only usable after the view has been created.
     */
    protected EditText mCard;
    protected EditText mPwd;
    protected TextView mType;
    protected TextView mAmount;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final MEPayActivity activity = (MEPayActivity) getActivity();
        View contentView = inflater.inflate(MEResourceUtil.getLayout(activity, "me_fragment_recharge_input"), container, false);
        TextView title = contentView.findViewById(MEResourceUtil.getId(activity, "me_recharege_input_title"));
        TextView tip = contentView.findViewById(MEResourceUtil.getId(activity, "me_recharge_tip"));
        View typeLayout = contentView.findViewById(MEResourceUtil.getId(activity, "me_recharge_card_type_layout"));
        mCard = contentView.findViewById(MEResourceUtil.getId(activity, "me_recharege_input_card"));
        mPwd = contentView.findViewById(MEResourceUtil.getId(activity, "me_recharege_input_pwd"));
        mType = contentView.findViewById(MEResourceUtil.getId(activity, "me_recharge_type_text"));
        mAmount = contentView.findViewById(MEResourceUtil.getId(activity, "me_recharge_amount_text"));
        title.setText(mChannel.getName(activity));
        // Passes the resolved resource id, so mTip must name an existing string resource.
        tip.setText(MEResourceUtil.getString(activity, mTip));
        // 卡类型只有游戏卡可选
        int typeVisibility = mChannel == MEPayChannel.GAME_CARD ? View.VISIBLE : View.GONE;
        typeLayout.setVisibility(typeVisibility);
        contentView.findViewById(MEResourceUtil.getId(activity, "me_recharge_card_type_devider")).setVisibility(typeVisibility);

        typeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same array serves as both the values and the labels, so the type tag equals
                // the text shown.
                String[] types = MEChargeFragment.array(activity, "me_game_card_list");
                choose(types, types, mType);
            }
        });
        contentView.findViewById(MEResourceUtil.getId(activity, "me_recharge_amount_layout")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For phone cards the list depends on the typed lengths, so face values can only
                // be opened once the number and password have a recognised length pair; until then
                // the invalid-card toast is shown.
                String[] amounts = amounts();
                if (amounts == null) {
                    MEChargeFragment.toast(activity, "me_recharge_invaild_card_or_pwd");
                } else {
                    choose(amounts, MEChargeFragment.yuan(activity, amounts), mAmount);
                }
            }
        });
        contentView.findViewById(MEResourceUtil.getId(activity, "me_recharge_recharge_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String error = check();
                // Computed before the branch; when check returns null for a phone card, cardType
                // is non-null, so amounts is not null here.
                String[] amounts = amounts();
                if (error != null) {
                    MEChargeFragment.toast(activity, error);
                } else if (mAmount.getTag() == null || !Arrays.asList(amounts).contains(mAmount.getTag())) {
                    MEChargeFragment.toast(activity, "me_recharge_invaild_amount");
                } else {
                    Bundle card = new Bundle();
                    card.putString("cardNo", mCard.getText().toString());
                    card.putString("cardPwd", mPwd.getText().toString());
                    card.putString("cardType", cardType());
                    // The tag is whole yuan, so "50" is sent as 5000 cents along with the card
                    // bundle.
                    MEChargeFragment.recharge(activity, mChannel, Integer.parseInt((String) mAmount.getTag()) * 100, card);
                }
            }
        });
        return contentView;
    }

    /**
     * 运营商由卡号和密码的位数确定：移动 17/18，联通 15/19，电信 19/18
     */
    protected String cardType() {
        // Both counts are taken from the current text lengths; for example, a 17-digit number with
        // an 18-digit password yields "cmcc". Any other pair yields null, and no pair matches two
        // branches.
        int card = mCard.length();
        int pwd = mPwd.length();
        return card == 17 && pwd == 18 ? "cmcc" : card == 15 && pwd == 19 ? "cucc" : card == 19 && pwd == 18 ? "ct" : null;
    }

    /**
     * 可选面额（元），卡无效时为 null
     */
    protected String[] amounts() {
        String type = cardType();
        // Builds the array name from the type, for example me_cmcc_amount_list, so each type code
        // needs a matching array resource.
        return type == null ? null : MEChargeFragment.array(getActivity(), "me_" + type + "_amount_list");
    }

    /**
     * 卡号密码的检查，通过时为 null，否则为提示文字名
     */
    protected String check() {
        // Returns a resource name that the caller turns into a toast; null means the input passed.
        return cardType() == null ? "me_recharge_invaild_card_or_pwd" : null;
    }

    /**
     * 选择框：显示 texts，选中后 target 显示所选文字，tag 为所选值
     */
    protected void choose(final String[] values, final String[] texts, final TextView target) {
        // A new dialog is created on each call, so the grid always reflects the values passed in
        // at that moment.
        final Dialog dialog = new Dialog(getActivity(), MEResourceUtil.getStyle(getActivity(), "me_dialog_fullscreen"));
        dialog.setContentView(MEResourceUtil.getLayout(getActivity(), "me_choose_type_dialog"));
        GridView gridView = dialog.findViewById(MEResourceUtil.getId(getActivity(), "me_choose_type_gridview"));
        gridView.setAdapter(new ArrayAdapter<>(getActivity(), MEResourceUtil.getLayout(getActivity(), "me_choose_type_item"), MEResourceUtil.getId(getActivity(), "me_choose_type_name"), texts));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                target.setText(texts[position]);
                // The tag holds the raw value that later checks compare against, while the text
                // holds only the label.
                target.setTag(values[position]);
                dialog.dismiss();
            }
        });
        // Tapping the dialog's main area closes it and leaves the target unchanged.
        dialog.findViewById(MEResourceUtil.getId(getActivity(), "me_dialog_main")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
