/*
 * Callback through which GaugeView reports each gauge value it accepts while enabled.
 */
package com.belberio.equalizerplus.views.gauge;

public interface GaugeValueListener {

    void onValueChanged(float value);

}
