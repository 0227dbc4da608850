package com.c35.mtd.oa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.c35.mtd.oa.AppStart;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.LabeledEntity;
import com.c35.mtd.oa.entity.FormItem;
import com.c35.mtd.oa.widget.InputItem;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The expense claim's detail table (天数, 交通费, 住宿费, 小计 = SUM([2],[3]) with a total,
 * 日均 = [4]/[1]), filled in by 赵六 at 财务审核 from his pending list.
 */
@RunWith(RobolectricTestRunner.class)
public class TableTest extends AffairTestBase {

    @Test
    public void rowsComputeTotalAndReturnToTheForm() throws Exception {
        logIn("zhaoliu", "affairDeal", 1);
        AffairDetailActivity detail = tap(row(0));
        TableActivity table = open(detail);

        table.findViewById(R.id.newBtn).performClick();
        type(table, 0, "2", "100", "300");
        assertEquals(Arrays.asList("2", "100", "300", "400", "200"), row(table, 0));
        // a cell that is no number leaves the formulas that name it as they were
        type(table, 0, null, "abc", null);
        assertEquals("400", cell(table, 0, 3));
        type(table, 0, null, "100", null);
        // 日均 divides by the days: none is an error of row 1, 日均
        type(table, 0, "0", null, null);
        AppStart.idle(0);
        assertEquals(table.getString(R.string.excute_formula_error, 1, "日均"), ShadowToast.getTextOfLatestToast());
        type(table, 0, "2", null, null);
        // a sum on a half-thousandth rounds up, as its decimal text reads
        type(table, 0, null, "1.0005", "0");
        assertEquals("1.001", cell(table, 0, 3));
        type(table, 0, null, "100", "300");

        table.findViewById(R.id.newBtn).performClick();
        // sums of ten million or more show as plain decimals
        type(table, 1, "1", "5000000", "5000000");
        assertEquals("10000400", table.totalCells[3].textView.getText().toString());
        FormItem rows = ok(detail, table);
        assertEquals(Arrays.asList("2`100`300`400`200", "1`5000000`5000000`10000000`10000000"), rows.values);
        assertEquals(Arrays.asList("10000400"), ((FormItem) detail.affair.writeFields.get("detailTotal")).values);

        // reopened, the table shows the stored rows; deleting the second recomputes the total
        table = open(detail);
        assertEquals("10000400", table.totalCells[3].textView.getText().toString());
        ViewGroup content = (ViewGroup) table.findViewById(R.id.contentLayout);
        content.getChildAt(1).findViewById(R.id.delTableRow).performClick();
        assertEquals("400", table.totalCells[3].textView.getText().toString());
        assertEquals(Arrays.asList("2`100`300`400`200"), ok(detail, table).values);

        // 事项导出: the read-only fields as shown, then the table, without the hidden total
        AffairActionTest.choose(detail, 16);
        assertEquals("金额：300\n数量：2\n合计：\n大写金额：\n手续费：\n费用明细：2`100`300`400`200\n", new String(Files.readAllBytes(
                new File(ShadowToast.getTextOfLatestToast()).toPath()), "UTF-8"));
    }

    @Test
    public void submitSendsTheRowsAndTotalWhichComeBackReopened() throws Exception {
        logIn("zhaoliu", "affairDeal", 1);
        AffairDetailActivity detail = tap(row(0));
        TableActivity table = open(detail);
        table.findViewById(R.id.newBtn).performClick();
        type(table, 0, "2", "100", "300");
        table.findViewById(R.id.newBtn).performClick();
        type(table, 1, "1", "50", "50");
        // a "|" typed in a cell is kept out of the rows sent
        type(table, 1, null, "5|0", null);
        ok(detail, table);
        // a pause (the home key, a picker) keeps the rows and the total the form holds
        controller(detail).pause().resume();
        Map sent = new HashMap();
        ArrayList values = detail.getAffairInfoView().collectFieldValues();
        for (int i = 0; i < values.size(); i++) {
            sent.put(((LabeledEntity) values.get(i)).entity.id, ((LabeledEntity) values.get(i)).label);
        }
        assertEquals("2`100`300`400`200|1`50`50`100`100", sent.get("detail"));
        assertEquals("500", sent.get("detailTotal"));

        // agreed at the last node, the claim is kept with 赵六's handled affairs
        detail.getAffairInfoView().findViewById(R.id.affair_info_agree).performClick();
        idle();
        start.runServices();
        show("affairOwner", 1);
        table = open(tap(row(0)));
        assertEquals(Arrays.asList("2", "100", "300", "400", "200"), row(table, 0));
        assertEquals(Arrays.asList("1", "50", "50", "100", "100"), row(table, 1));
    }

    /** Taps the form's table field. */
    private static TableActivity open(AffairDetailActivity detail) {
        View name = detail.findViewById(R.id.field_item_table_name);
        assertEquals("费用明细", ((TextView) name).getText().toString());
        ((View) name.getParent()).performClick();
        return (TableActivity) AppStart.next(detail);
    }

    /** OK: the table's answer to the form, which now holds the rows. */
    private static FormItem ok(AffairDetailActivity detail, TableActivity table) {
        table.findViewById(R.id.okBtn).performClick();
        assertTrue(table.isFinishing());
        shadowOf(detail).receiveResult(table.getIntent(), shadowOf(table).getResultCode(), shadowOf(table).getResultIntent());
        return (FormItem) detail.affair.writeFields.get("detail");
    }

    /** Types into the first three cells of a row; null leaves a cell. */
    private static void type(TableActivity table, int row, String... values) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                ((InputItem[]) table.rows.get(row))[i].textView.setText(values[i]);
            }
        }
    }

    private static String cell(TableActivity table, int row, int col) {
        return ((InputItem[]) table.rows.get(row))[col].textView.getText().toString();
    }

    private static java.util.List row(TableActivity table, int row) {
        java.util.List cells = new java.util.ArrayList();
        for (int i = 0; i < 5; i++) {
            cells.add(cell(table, row, i));
        }
        return cells;
    }
}
