/*
 * Tests for the team booking screens: GroupOrderActivity lists teams with join and leave buttons,
 * and GroupOrderConfirmActivity creates a team for a chosen date and hour. The helpers read a
 * fresh row view from the adapter each time, so every check sees the data after the latest reload.
 * The tests switch users with loginAs and compare the list with what /team/team_list returns. They
 * also cover the refusals for a missing date, hour or company, and for a user who is already in a
 * team.
 */
package com.sybetix.sybetix_client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sybetix.sybetix_client.AppTestCase;
import com.sybetix.sybetix_client.R;

import java.text.SimpleDateFormat;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GroupOrderTest extends AppTestCase {

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String rowText(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_group_order)).getText().toString();
    }

    private static Button joinButton(ListView list, int position) {
        return (Button) row(list, position).findViewById(R.id.bt_join);
    }

    /**
     * Member pictures sit two levels down, in containers inside baberimg_group, so grandchildren
     * are counted: one for the creator alone, two after a join.
     */
    private static int pictures(ListView list, int position) {
        ViewGroup group = (ViewGroup) row(list, position).findViewById(R.id.baberimg_group);
        int count = 0;
        for (int i = 0; i < group.getChildCount(); i++) count += ((ViewGroup) group.getChildAt(i)).getChildCount();
        return count;
    }

    /**
     * Leaving a team asks for confirmation first, so the dialog title is checked before OK is
     * pressed.
     */
    private static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出团队么？", ((TextView) dialog.findViewById(R.id.tv_alertdailog_title)).getText().toString());
        dialog.findViewById(R.id.bt_alert_ok).performClick();
    }

    /** Picks the second date of the picker and 10:00 from the hour wheel; returns the time the server should get. */
    static long pickDateAndTenOClock(android.app.Activity confirm) throws Exception {
        click(confirm, R.id.iv_datepicker_2);
        click(confirm, R.id.ed_time);
        Dialog hours = ShadowDialog.getLatestDialog();
        ((ViewGroup) hours.findViewById(R.id.country)).getChildAt(2).performClick();
        hours.findViewById(R.id.bath_okBt).performClick();
        assertEquals("10 : 00", ((TextView) confirm.findViewById(R.id.ed_time)).getText().toString());
        String date = ((TextView) confirm.findViewById(R.id.tv_date_2)).getText().toString();
        // The date label is parsed in yyyy.MM.dd form with 10:00 appended, in the default time
        // zone. It is then turned into epoch seconds to match the server's order_date.
        return new SimpleDateFormat("yyyy.MM.dd HH:mm").parse(date + " 10:00").getTime() / 1000;
    }

    @Test
    public void joinLeaveAndCreateTeamFromHome() throws Exception {
        loginAs("13800000002", "secret2", "Wang", "SYB001");
        // Wang's team is created through the API. Li then logs in and sees it as the only team,
        // with Wang as its creator.
        api("/team/create?order_date=1767225600");
        loginAs("13800000001", "secret1", "Li", "SYB001");
        SybeTixMainActivity main = launch(SybeTixMainActivity.class, new Intent());
        click(main, R.id.tv_group_order);
        GroupOrderActivity teams = launch(GroupOrderActivity.class, nextStarted(main, GroupOrderActivity.class));
        ListView list = teams.findViewById(R.id.listview);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertTrue(rowText(list, 0).contains("创建人 ： Wang"));
        assertTrue(rowText(list, 0).contains("联系方式：13800000002"));
        assertTrue(rowText(list, 0).contains("已预约人数: 1人"));
        assertEquals(1, pictures(list, 0));

        joinButton(list, 0).performClick();
        waitForToast("报名成功");
        // The list reloads after the join, which raises the count to 2 and turns the button into
        // the cancel label.
        idleUntil(() -> rowText(list, 0).contains("已预约人数: 2人"));
        assertEquals(2, pictures(list, 0));
        assertEquals("取消报名", joinButton(list, 0).getText().toString());
        View joined = row(list, 0);

        joinButton(list, 0).performClick();
        confirmDialog();
        waitForToast("已取消报名");
        idleUntil(() -> rowText(list, 0).contains("已预约人数: 1人"));
        assertEquals("我要加入", joinButton(list, 0).getText().toString());
        // a recycled row that showed the own team shows the join label again
        View reused = list.getAdapter().getView(0, joined, list);
        assertEquals("我要加入", ((Button) reused.findViewById(R.id.bt_join)).getText().toString());

        // The right title button on the list opens the create screen.
        click(teams, R.id.tv_right_title);
        GroupOrderConfirmActivity confirm = launch(GroupOrderConfirmActivity.class,
                nextStarted(teams, GroupOrderConfirmActivity.class));
        long expected = pickDateAndTenOClock(confirm);
        click(confirm, R.id.tv_right_title);
        waitForToast("创建成功");
        // A successful create closes the confirm screen. The server then lists Li's team second,
        // with the picked time, and as the team Li has joined.
        assertTrue(confirm.isFinishing());
        JSONObject data = api("/team/team_list").getJSONObject("data");
        assertEquals(2, data.getJSONArray("team_list").length());
        JSONObject mine = data.getJSONArray("team_list").getJSONObject(1);
        assertEquals(String.valueOf(expected), mine.getString("order_date"));
        assertEquals(mine.getString("team_id"), data.getJSONObject("join_team_info").getString("join_team_id"));
    }

    @Test
    public void createRefusalsCreatorLeavingAndNoCompany() throws Exception {
        loginAs("13800000001", "secret1", "Li", "SYB001");
        GroupOrderConfirmActivity confirm = launch(GroupOrderConfirmActivity.class, new Intent());
        click(confirm, R.id.tv_right_title);
        // No date gives the refusal right away. After a reset, a date without an hour must show
        // the same text as a fresh toast.
        assertEquals("请选择正确的日期", ShadowToast.getTextOfLatestToast());
        click(confirm, R.id.iv_datepicker_2);
        ShadowToast.reset();
        click(confirm, R.id.tv_right_title);
        assertEquals("请选择正确的日期", ShadowToast.getTextOfLatestToast());
        pickDateAndTenOClock(confirm);
        click(confirm, R.id.tv_right_title);
        waitForToast("创建成功");

        GroupOrderConfirmActivity again = launch(GroupOrderConfirmActivity.class, new Intent());
        pickDateAndTenOClock(again);
        click(again, R.id.tv_right_title);
        // A user who is already in a team, even one they created, can't create another.
        waitForToast("您已加入其他团队");

        GroupOrderActivity teams = launch(GroupOrderActivity.class, new Intent());
        ListView list = teams.findViewById(R.id.listview);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("取消报名", joinButton(list, 0).getText().toString());
        joinButton(list, 0).performClick();
        confirmDialog();
        waitForToast("已取消报名");
        // When the creator leaves, the team disappears from the list and the empty view shows.
        idleUntil(() -> list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, teams.findViewById(R.id.empty).getVisibility());

        // After the company is cleared on the server, opening the list is refused with a toast.
        api("/user/update_profile?gender=1&name=Li&com_code=");
        launch(GroupOrderActivity.class, new Intent());
        waitForToast("您还没有加入企业");
    }
}
