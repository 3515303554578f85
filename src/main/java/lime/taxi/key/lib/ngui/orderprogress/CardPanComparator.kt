package lime.taxi.key.lib.ngui.orderprogress

import lime.taxi.taxiclient.webAPIv2.ParamCardBindInfo

/**
 * Compares two ParamCardBindInfo instances by their formatted pan
 */
val CardPanComparator =
    Comparator<ParamCardBindInfo> { lhs, rhs -> lhs.formattedPan().compareTo(rhs.formattedPan()) }
