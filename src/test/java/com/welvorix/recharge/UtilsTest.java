/*
 * Checks three utilities: money formatting to two decimals, the first pinyin letter of a name, and
 * the result codes of the file downloader against the test server and against a handler that sends
 * no length.
 */
package com.welvorix.recharge;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.welvorix.recharge.utils.FileDownloader;
import com.welvorix.recharge.utils.MoneyFormatter;
import com.welvorix.recharge.utils.PinyinInitials;

import java.io.File;

import org.junit.Test;

public class UtilsTest extends AppTest {

    @Test
    public void moneyHasTwoDecimalsAndZeroForBadInput() {
        // Thousands are grouped and the value is padded to two decimals.
        assertEquals("1,234.50", MoneyFormatter.INSTANCE.format("1234.5"));
        // Halves round up: 0.005 becomes 0.01.
        assertEquals("0.01", MoneyFormatter.INSTANCE.format("0.005"));
        assertEquals("0.00", MoneyFormatter.INSTANCE.format(null));
        assertEquals("0.00", MoneyFormatter.INSTANCE.format("十元"));
    }

    @Test
    public void initialIsTheFirstPinyinLetterOrHash() {
        assertEquals("Z", PinyinInitials.INSTANCE.getInitial("张三"));
        assertEquals("A", PinyinInitials.INSTANCE.getInitial(" alice"));
        assertEquals("#", PinyinInitials.INSTANCE.getInitial(""));
        assertEquals("#", PinyinInitials.INSTANCE.getInitial("123"));
        // 王 becomes WANG, the space is dropped, and the letter is upper-cased while the digit is
        // kept.
        assertEquals("WANGA1", PinyinInitials.INSTANCE.toPinyinUpper("王 a1"));
    }

    @Test
    public void downloaderReportsSuccessAndFailure() throws Exception {
        // 26 is returned on success and 25 on failure; the file is written under download/ in
        // external storage.
        assertEquals(26, FileDownloader.downloadFile(null, "http://q.rechargeapp.example/download/upgrade.apk", "a.apk"));
        assertEquals(20480, new File(Environment.getExternalStorageDirectory(), "download/a.apk").length());
        assertEquals(25, FileDownloader.downloadFile(null, "http://q.rechargeapp.example/download/none.apk", "b.apk"));
        // A malformed URL gives the same 25 as a missing file.
        assertEquals(25, FileDownloader.downloadFile(null, "not a url", "c.apk"));

        // A server that gives no length: the download is complete where the stream ends.
        ownServer(exchange -> {
            // For HttpServer, a length of 0 means a chunked reply with no Content-Length header.
            exchange.sendResponseHeaders(200, 0);
            try (java.io.OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[30000]);
            }
        });
        assertEquals(26, FileDownloader.downloadFile(null, "http://q.rechargeapp.example/download/upgrade.apk", "d.apk"));
        assertEquals(30000, new File(Environment.getExternalStorageDirectory(), "download/d.apk").length());
    }
}
