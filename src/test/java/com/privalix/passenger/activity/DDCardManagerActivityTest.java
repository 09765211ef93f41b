/*
 * Drives the payout-account screens with Robolectric against a backend started fresh for each test
 * and signed in as one user. The withdrawal screen opens the manager, and the manager opens the
 * add screen and the detail screen. Robolectric does not pass results between activities built
 * this way, so each child's result code is handed to its parent with receiveResult. Adding a bank
 * card depends on a bank lookup, which the tests trigger by moving focus from the number field to
 * the holder field.
 */
package com.privalix.passenger.activity;

import static com.privalix.passenger.activity.ZWSendcarActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.privalix.passenger.Backend;
import com.privalix.passenger.app.OurApplication;
import com.privalix.passengerclient.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** Payout accounts: the list, adding a bank card or an Alipay account, viewing and deleting one. */
@RunWith(RobolectricTestRunner.class)
public class DDCardManagerActivityTest {
	private BackendServer server;
	private String uid;

	@Before
	public void setUp() {
		server = Backend.start();
		uid = Backend.signedIn(server, "13800000002", "123456").user.u_id;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Adds an account on DDAddCardActivity started by the manager's add, and hands its result back. */
	private void addAccount(DDCardManagerActivity manager, int kind, String number, String holder) {
		manager.findViewById(R.id.add).performClick();
		Intent started = shadowOf(manager).getNextStartedActivity();
		DDAddCardActivity add = Robolectric.buildActivity(DDAddCardActivity.class, started).setup().get();
		((Spinner) add.findViewById(R.id.spinner)).setSelection(kind);
		// Idling the main looper lets the spinner's selection be handled before the fields of that
		// kind are filled.
		ShadowLooper.idleMainLooper();
		// Kind 0 is a bank card. The holder is typed only after the bank field shows the looked-up
		// name, so that the lookup cannot overwrite it. Any other kind fills the account number
		// and holder fields instead.
		if (kind == 0) {
			EditText cardNum = (EditText) add.findViewById(R.id.card_num);
			cardNum.setText(number);
			cardNum.requestFocus();
			add.findViewById(R.id.card_person).requestFocus();
			Backend.waitFor(() -> text(add.getWindow().getDecorView(), R.id.card_bank).equals("中国工商银行"));
			type(add, R.id.card_person, holder);
		} else {
			type(add, R.id.account_tv, number);
			type(add, R.id.account_person, holder);
		}
		add.findViewById(R.id.add_card).performClick();
		// The add click goes through the server, so the screen finishes only after the reply. Its
		// result code then reaches the manager, which reloads its list.
		Backend.waitFor(() -> add.isFinishing());
		shadowOf(manager).receiveResult(started, shadowOf(add).getResultCode(), null);
	}

	@Test
	public void accountsAddedShowInTheManagerAndTheWithdrawalDropdown() {
		// Starting from the withdrawal screen means the manager runs with the intent that screen
		// sends, so its result can be returned there at the end.
		DDTiXianActivity withdraw = Robolectric.setupActivity(DDTiXianActivity.class);
		withdraw.findViewById(R.id.manager).performClick();
		Intent started = shadowOf(withdraw).getNextStartedActivity();
		DDCardManagerActivity manager = Robolectric.buildActivity(DDCardManagerActivity.class, started).setup().get();
		ListView accounts = (ListView) manager.findViewById(R.id.listview);

		addAccount(manager, 0, "6222020200112233446", "张三");
		Backend.waitFor(() -> accounts.getChildCount() == 1);
		assertEquals("中国工商银行", text(accounts.getChildAt(0), R.id.card_name));
		assertEquals("6222020200112233446", text(accounts.getChildAt(0), R.id.card_num));
		addAccount(manager, 1, "zhangsan@example.com", "张三");
		Backend.waitFor(() -> accounts.getChildCount() == 2);
		assertEquals("支付宝", text(accounts.getChildAt(1), R.id.card_name));

		// Backing out of the manager returns its result to the withdrawal screen, whose dropdown
		// must then hold both accounts.
		manager.findViewById(R.id.card_manager_back).performClick();
		shadowOf(withdraw).receiveResult(started, shadowOf(manager).getResultCode(), null);
		Backend.waitFor(() -> ((ListView) withdraw.findViewById(R.id.listview)).getCount() == 2);
	}

	@Test
	public void accountDetailShowsBankAndHolderAndDeletes() {
		// The card is created directly through the server's add endpoint for this uid, so the
		// manager lists it on its first load.
		Backend.post(server, "/client/useraddcard", "uid", uid, "ucard_number", "6222020200112233446",
				"ucard_name", "张三", "ucard_cardname", "中国工商银行", "type", "1");
		DDCardManagerActivity manager = Robolectric.setupActivity(DDCardManagerActivity.class);
		ListView accounts = (ListView) manager.findViewById(R.id.listview);
		Backend.waitFor(() -> accounts.getChildCount() == 1);
		accounts.performItemClick(accounts.getChildAt(0), 0, 0);
		Intent started = shadowOf(manager).getNextStartedActivity();
		DDCardInfoActivity info = Robolectric.buildActivity(DDCardInfoActivity.class, started).setup().get();
		assertEquals("中国工商银行", text(info.getWindow().getDecorView(), R.id.card_name));
		assertEquals("账号: 6222020200112233446", text(info.getWindow().getDecorView(), R.id.card_num));
		assertEquals("持卡人姓名: 张三", text(info.getWindow().getDecorView(), R.id.card_person));

		// Deleting finishes the detail screen. Once its result reaches the manager, the reloaded
		// list is empty.
		info.findViewById(R.id.delete).performClick();
		Backend.waitFor(() -> info.isFinishing());
		shadowOf(manager).receiveResult(started, shadowOf(info).getResultCode(), null);
		Backend.waitFor(() -> accounts.getCount() == 0);
	}

	@Test
	public void addCardRefusesACardNumberWithAWrongCheckDigit() {
		DDAddCardActivity add = Robolectric.setupActivity(DDAddCardActivity.class);
		// This number matches the one accepted in the first test except for the last digit, 0
		// instead of 6. Holder and bank are filled in, so the check digit is the only thing that
		// fails.
		type(add, R.id.card_num, "6222020200112233440");
		type(add, R.id.card_person, "张三");
		type(add, R.id.card_bank, "中国工商银行");
		add.findViewById(R.id.add_card).performClick();
		assertEquals("您输入的卡号不合法", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
	}

	@Test
	public void aBankLookupOutOfReachLeavesAPromptThatAddRefusesAndAnAddOutOfReachSaysItFailed() {
		DDAddCardActivity add = Robolectric.setupActivity(DDAddCardActivity.class);
		// With the server address pointed where no backend listens, both the bank lookup and the
		// add request fail to connect.
		System.setProperty(OurApplication.SERVER_PROPERTY, "http://127.0.0.1:1");
		add.findViewById(R.id.card_num).requestFocus();
		type(add, R.id.card_num, "6222020200112233446");
		add.findViewById(R.id.card_person).requestFocus();
		// When the lookup fails, the bank field keeps its prompt text, and add treats that prompt
		// as no bank entered.
		Backend.waitFor(() -> text(add.getWindow().getDecorView(), R.id.card_bank).equals("请选择支付账号名称(如支付宝)"));
		type(add, R.id.card_person, "张三");
		add.findViewById(R.id.add_card).performClick();
		assertEquals("请输入所属银行卡", ShadowToast.getTextOfLatestToast());
		// Once a bank is typed, validation passes and the request itself fails, which the screen
		// reports with a failure toast while staying open.
		type(add, R.id.card_bank, "中国工商银行");
		add.findViewById(R.id.add_card).performClick();
		Backend.waitFor(() -> "添加失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(add.isFinishing());
	}
}
