package com.obnelia.base.noproguadeclass;

/**
 * 网页JS调用Android的桥, WebViewFragment以"IOSModel"的名字注册.
 * 这个包里的类不参与混淆, 以便JS能按名字找到它们的方法.
 * Java代码没有调用它的任何方法.
 */
public class JavaScriptInterface {
}
