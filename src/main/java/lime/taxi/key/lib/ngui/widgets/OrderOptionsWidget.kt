package lime.taxi.key.lib.ngui.widgets

import androidx.annotation.DrawableRes

import res.DrawableIds

/**
 * Maps an icon name to a drawable. Matching is exact and case-sensitive; any other name, including
 * an empty one, gives iconDefault.
 */
@DrawableRes
fun getIconRes(iconName: String) = when (iconName) {
    "loaders" -> DrawableIds.iconLoaders
    "delivery" -> DrawableIds.iconDelivery
    "priority" -> DrawableIds.iconPriority
    "special" -> DrawableIds.iconSpecial
    "cargo" -> DrawableIds.iconCargo
    "gazelle" -> DrawableIds.iconGazelle
    "fourgon" -> DrawableIds.iconFourgon
    "business" -> DrawableIds.iconBusiness
    "minivan" -> DrawableIds.iconMinivan
    "normal" -> DrawableIds.iconNormal
    "comfort" -> DrawableIds.iconComfort
    "group" -> DrawableIds.iconGroup
    "manipulator" -> DrawableIds.iconManipulator
    "road_assistance" -> DrawableIds.iconRoadAssistance
    "custom01" -> DrawableIds.iconCustom01
    "custom02" -> DrawableIds.iconCustom02
    "custom03" -> DrawableIds.iconCustom03
    "custom04" -> DrawableIds.iconCustom04
    "custom05" -> DrawableIds.iconCustom05
    "custom06" -> DrawableIds.iconCustom06
    "custom07" -> DrawableIds.iconCustom07
    "custom08" -> DrawableIds.iconCustom08
    "custom09" -> DrawableIds.iconCustom09
    "custom10" -> DrawableIds.iconCustom10
    "custom11" -> DrawableIds.iconCustom11
    "custom12" -> DrawableIds.iconCustom12
    "custom13" -> DrawableIds.iconCustom13
    "custom14" -> DrawableIds.iconCustom14
    "custom15" -> DrawableIds.iconCustom15
    "custom16" -> DrawableIds.iconCustom16
    "custom17" -> DrawableIds.iconCustom17
    "custom18" -> DrawableIds.iconCustom18
    "custom19" -> DrawableIds.iconCustom19
    "custom20" -> DrawableIds.iconCustom20
    else -> DrawableIds.iconDefault
}
