// Stand-in for the Yandex Mobile Ads SDK: no ad network here, every load reports no fill.
package com.yandex.mobile.ads.common;

public interface ImpressionData {
}
