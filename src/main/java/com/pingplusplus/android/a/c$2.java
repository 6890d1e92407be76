/*
 * Handles two WebView window events for c: a closing window is destroyed and back is pressed on
 * c's b, and a file chooser request passes its callback to c.
 */
package com.pingplusplus.android.a;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pingplusplus.android.WebViewEx;

//关闭窗口与文件chooser 的回调
class c$2
  extends WebViewEx.a_2
{
  final c b;

  c$2(c outerClass, WebViewEx webViewEx)
  {
	// a_2 is an inner class of WebViewEx, so webViewEx must be supplied as its enclosing instance.
	webViewEx.super();
    b = outerClass;
  }
  
  @Override
  public void onCloseWindow(WebView window)
  {
    super.onCloseWindow(window);
    window.destroy();
    b.b.onBackPressed();
  }
  
  @Override
  public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams){
    c.access$3200(b, filePathCallback);
    return true;
  }
}
