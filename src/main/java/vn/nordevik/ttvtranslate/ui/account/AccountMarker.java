/*
 * Marker interface that adds no members to StateView.
 */
package vn.nordevik.ttvtranslate.ui.account;

import vn.nordevik.ttvtranslate.base.StateView;

interface AccountMarker extends StateView {
}
