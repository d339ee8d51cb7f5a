/*
 * Builds the data-binding object for one of the app's layouts, and maps a root tag string back to
 * a layout id. The two directions pair up: getLayoutId turns a tag into an id, and getDataBinder
 * takes that id and the root view, reads the view's tag again, and accepts only the exact string
 * paired with that id. Instances keep no fields. The only shared data is the static names table
 * that convertBrIdToString reads. An unknown id or tag gives null or 0 rather than an exception,
 * while a known id whose view has a missing or different tag throws.
 */
package android.databinding;

import android.view.View;

import com.raltevel.wishtree.R;

/**
 * Maps each listed layout id to the binding class built for it, and maps a root tag string back to
 * its layout id. The switch in getDataBinder and the switch in getLayoutId hold the same set of
 * layouts. Adding or removing a layout means editing both, with the tag string spelled identically
 * in each place. Otherwise a tag that getLayoutId resolves will then fail the tag test in
 * getDataBinder.
 */
class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Declares no fields and does no work beyond the implicit superclass constructor call, so any
   * instance behaves the same as any other.
   */
  public DataBinderMapperImpl() {
  }

  /**
   * Chooses the binding by layoutId first and reads the view's tag only afterwards, so a layoutId
   * outside the switch never causes the tag to be read. Inside any case, view must be non-null
   * because getTag is called on it. bindingComponent is passed unchanged to the chosen
   * constructor, and each successful call builds a new binding object. For example,
   * R.layout.activity_pay with a view tagged "layout/activity_pay_0" returns a new
   * ActivityPayBinding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Java requires case labels to be compile-time constants, so this switch compiles only while
    // the R.layout fields are constant ints. It has 82 cases, and each one ties a single layout id
    // to a single tag literal and a single binding class.
    switch (layoutId) {
      // The braces give each case its own scope, which lets every case declare its own final tag
      // variable. Every case body ends in a return or a throw, so control never falls through into
      // the next case. A new case must keep that shape.
      case  R.layout.item_image:{
        // The tag is read from the root view that was passed in, never from a child. It is typed
        // Object because a view tag can hold any object, not only a String.
        final Object tag = view.getTag();
        // A missing tag is reported apart from a wrong one, with a plain RuntimeException.
        // IllegalArgumentException, used below for a mismatch, is a subclass of RuntimeException,
        // so one catch of RuntimeException covers both failures.
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        // The literal is the receiver of equals, so the test is exact and case-sensitive and
        // cannot throw for any tag type. An Integer tag, or a String spelled even slightly
        // differently, compares false and reaches the throw below.
        if ("layout/item_image_0".equals(tag)) {
          // The class name does not follow the layout name: item_image gives ImageBinding.
          return new com.raltevel.wishtree.databinding.ImageBinding(bindingComponent, view);
        }
        // Reached when a tag is present but is not this layout's string. For example,
        // R.layout.item_image with a view tagged "layout/activity_main_0" throws with the message
        // "The tag for item_image is invalid. Received: layout/activity_main_0". String
        // concatenation calls the tag's toString, so a non-String tag appears in that form.
        throw new IllegalArgumentException("The tag for item_image is invalid. Received: " + tag);
      }
      // The layout name appears three times in each case: in the case label, in the tag literal
      // and in the error message. A rename must update all three here, plus the matching string
      // case in getLayoutId.
      case  R.layout.activity_register_phone:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_register_phone_0".equals(tag)) {
          // Here too the class name leaves out the layout's first word: activity_register_phone
          // builds RegisterPhoneBinding, so look for the binding under this name when you edit the
          // layout.
          return new com.raltevel.wishtree.databinding.RegisterPhoneBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_register_phone is invalid. Received: " + tag);
      }
      case  R.layout.activity_address:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_address_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ActivityAddressBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_address is invalid. Received: " + tag);
      }
      case  R.layout.item_chat_other:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        // Only this exact string passes under R.layout.item_chat_other. A view tagged
        // "layout/item_chat_me_0" that is passed with this id falls to the throw, even though that
        // tag is valid for its own id.
        if ("layout/item_chat_other_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ItemChatOtherBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_chat_other is invalid. Received: " + tag);
      }
      case  R.layout.activity_add_address:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_add_address_0".equals(tag)) {
          // The match is on the whole tag, so activity_add_address and activity_address never
          // accept each other's views. "layout/activity_address_0" under this id throws rather
          // than returning ActivityAddressBinding.
          return new com.raltevel.wishtree.databinding.ActivityAddAddressBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_add_address is invalid. Received: " + tag);
      }
      case  R.layout.activity_register_code:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_register_code_0".equals(tag)) {
          // As with the registration phone layout, the class name drops the first word of the
          // layout: activity_register_code builds RegisterCodeBinding.
          return new com.raltevel.wishtree.databinding.RegisterCodeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_register_code is invalid. Received: " + tag);
      }
      case  R.layout.loading_layout:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/loading_layout_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.LoadingLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for loading_layout is invalid. Received: " + tag);
      }
      case  R.layout.activity_title:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_title_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ActivityTitleBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_title is invalid. Received: " + tag);
      }
      case  R.layout.item_message:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/item_message_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ItemMessageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_message is invalid. Received: " + tag);
      }
      case  R.layout.item_stone_record:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/item_stone_record_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ItemStoneRecordBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_stone_record is invalid. Received: " + tag);
      }
      case  R.layout.dialog_chat_more:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/dialog_chat_more_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.DialogChatMoreBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_chat_more is invalid. Received: " + tag);
      }
      case  R.layout.fragment_contact:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_contact_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.FragmentContactBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_contact is invalid. Received: " + tag);
      }
      case  R.layout.activity_pay:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_pay_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ActivityPayBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_pay is invalid. Received: " + tag);
      }
      case  R.layout.dialog_choose_photo:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/dialog_choose_photo_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.DialogChoosePhotoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_choose_photo is invalid. Received: " + tag);
      }
      case  R.layout.item_menu:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/item_menu_0".equals(tag)) {
          // item_menu builds MenuBinding. The class name keeps only the part of the layout name
          // after the first word.
          return new com.raltevel.wishtree.databinding.MenuBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_menu is invalid. Received: " + tag);
      }
      case  R.layout.activity_delete_group_user:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_delete_group_user_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ActivityDeleteGroupUserBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_delete_group_user is invalid. Received: " + tag);
      }
      case  R.layout.activity_friend_info:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_friend_info_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ActivityFriendInfoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_friend_info is invalid. Received: " + tag);
      }
      case  R.layout.activity_update_login_pwd:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_update_login_pwd_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ActivityUpdateLoginPwdBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_update_login_pwd is invalid. Received: " + tag);
      }
      case  R.layout.activity_group_edit:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_group_edit_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ActivityGroupEditBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_group_edit is invalid. Received: " + tag);
      }
      case  R.layout.item_user:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/item_user_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ItemUserBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_user is invalid. Received: " + tag);
      }
      case  R.layout.activity_report:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_report_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ActivityReportBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_report is invalid. Received: " + tag);
      }
      case  R.layout.item_custom_message:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/item_custom_message_0".equals(tag)) {
          // item_custom_message builds CustomMessageBinding, without an Item prefix, unlike
          // neighbouring cases such as item_chat_text building ItemChatTextBinding.
          return new com.raltevel.wishtree.databinding.CustomMessageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_custom_message is invalid. Received: " + tag);
      }
      case  R.layout.item_chat_text:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/item_chat_text_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ItemChatTextBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_chat_text is invalid. Received: " + tag);
      }
      case  R.layout.fragment_tree:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_tree_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.FragmentTreeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_tree is invalid. Received: " + tag);
      }
      case  R.layout.fragment_user:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_user_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.FragmentUserBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user is invalid. Received: " + tag);
      }
      case  R.layout.dialog_choose_zone:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/dialog_choose_zone_0".equals(tag)) {
          // dialog_choose_zone keeps its full name in DialogChooseZoneBinding, while the
          // item_choose_zone case builds ChooseZoneBinding. The two classes are distinct and must
          // not be swapped when either layout changes.
          return new com.raltevel.wishtree.databinding.DialogChooseZoneBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_choose_zone is invalid. Received: " + tag);
      }
      case  R.layout.item_chat_voice_me:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/item_chat_voice_me_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ItemChatVoiceMeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_chat_voice_me is invalid. Received: " + tag);
      }
      case  R.layout.dialog_load_failed:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/dialog_load_failed_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.DialogLoadFailedBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_load_failed is invalid. Received: " + tag);
      }
      case  R.layout.activity_user_info:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_user_info_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ActivityUserInfoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_user_info is invalid. Received: " + tag);
      }
      case  R.layout.dialog_delete_user:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/dialog_delete_user_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.DialogDeleteUserBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_delete_user is invalid. Received: " + tag);
      }
      case  R.layout.activity_login:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_login_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ActivityLoginBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
      }
      case  R.layout.item_system_message:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/item_system_message_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ItemSystemMessageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_system_message is invalid. Received: " + tag);
      }
      case  R.layout.dialog_call:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/dialog_call_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.DialogCallBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_call is invalid. Received: " + tag);
      }
      case  R.layout.activity_find_pwd:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_find_pwd_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ActivityFindPwdBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_find_pwd is invalid. Received: " + tag);
      }
      case  R.layout.activity_area:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_area_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ActivityAreaBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_area is invalid. Received: " + tag);
      }
      case  R.layout.activity_search:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        // equals compares whole strings, not prefixes. A view tagged
        // "layout/activity_search_history_0" or "layout/activity_search_friend_0" fails here even
        // though its tag begins with the same characters, and each of those layouts succeeds only
        // under its own id.
        if ("layout/activity_search_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ActivitySearchBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
      }
      case  R.layout.activity_launcher:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_launcher_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ActivityLauncherBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_launcher is invalid. Received: " + tag);
      }
      case  R.layout.activity_pay_result:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_pay_result_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ActivityPayResultBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_pay_result is invalid. Received: " + tag);
      }
      case  R.layout.activity_chat:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_chat_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ActivityChatBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_chat is invalid. Received: " + tag);
      }
      case  R.layout.activity_add_friend:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_add_friend_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ActivityAddFriendBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_add_friend is invalid. Received: " + tag);
      }
      case  R.layout.dialog_common:{
        final Object tag = view.getTag();
        // A view that has no tag at all, passed with R.layout.dialog_common, stops here with "view
        // must have a tag". It never reaches the string comparison, and no DialogCommonBinding is
        // built.
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/dialog_common_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.DialogCommonBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_common is invalid. Received: " + tag);
      }
      // A full round trip: getLayoutId("layout/activity_main_0") returns R.layout.activity_main,
      // and passing that id with a view carrying the same tag lands in this case and returns a new
      // ActivityMainBinding.
      case  R.layout.activity_main:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_main_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ActivityMainBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case  R.layout.item_address:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/item_address_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ItemAddressBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_address is invalid. Received: " + tag);
      }
      case  R.layout.dialog_chat_image:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/dialog_chat_image_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.DialogChatImageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_chat_image is invalid. Received: " + tag);
      }
      case  R.layout.item_search:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/item_search_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ItemSearchBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_search is invalid. Received: " + tag);
      }
      case  R.layout.item_history_message:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/item_history_message_0".equals(tag)) {
          // item_history_message builds HistoryMessageBinding, again dropping the first word of
          // the layout name. Searching for ItemHistoryMessageBinding would find nothing.
          return new com.raltevel.wishtree.databinding.HistoryMessageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_history_message is invalid. Received: " + tag);
      }
      case  R.layout.window_call:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/window_call_0".equals(tag)) {
          // window_call and dialog_call are separate cases with separate tags and classes.
          // WindowCallBinding is returned only for a view tagged "layout/window_call_0" under
          // R.layout.window_call.
          return new com.raltevel.wishtree.databinding.WindowCallBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for window_call is invalid. Received: " + tag);
      }
      case  R.layout.item_group:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/item_group_0".equals(tag)) {
          // item_group builds GroupBinding, and item_group_choose builds GroupChooseBinding. The
          // names differ only by their suffix, so check which case you are editing.
          return new com.raltevel.wishtree.databinding.GroupBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_group is invalid. Received: " + tag);
      }
      case  R.layout.activity_new_friend:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_new_friend_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ActivityNewFriendBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_new_friend is invalid. Received: " + tag);
      }
      case  R.layout.activity_sign:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_sign_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ActivitySignBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_sign is invalid. Received: " + tag);
      }
      case  R.layout.dialog_voice:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/dialog_voice_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.DialogVoiceBinding(bindingComponent, view);
        }
        // With a String tag such as "layout/dialog_common_0" under R.layout.dialog_voice, the
        // exception message reads "The tag for dialog_voice is invalid. Received:
        // layout/dialog_common_0". It names both the expected layout and the tag that was actually
        // found.
        throw new IllegalArgumentException("The tag for dialog_voice is invalid. Received: " + tag);
      }
      case  R.layout.activity_web_view:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_web_view_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ActivityWebViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_web_view is invalid. Received: " + tag);
      }
      case  R.layout.activity_confirm_invited_join:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_confirm_invited_join_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ActivityConfirmInvitedJoinBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_confirm_invited_join is invalid. Received: " + tag);
      }
      case  R.layout.activity_create_group:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_create_group_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ActivityCreateGroupBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_create_group is invalid. Received: " + tag);
      }
      case  R.layout.dialog_float_window_permission:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/dialog_float_window_permission_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.DialogFloatWindowPermissionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_float_window_permission is invalid. Received: " + tag);
      }
      case  R.layout.dialog_private:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/dialog_private_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.DialogPrivateBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_private is invalid. Received: " + tag);
      }
      case  R.layout.activity_register_setting_pwd:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_register_setting_pwd_0".equals(tag)) {
          // activity_register_setting_pwd builds RegisterSettingPwdBinding, matching the naming of
          // the other registration layouts above rather than the Activity-prefixed classes.
          return new com.raltevel.wishtree.databinding.RegisterSettingPwdBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_register_setting_pwd is invalid. Received: " + tag);
      }
      case  R.layout.activity_about_us:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_about_us_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ActivityAboutUsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_about_us is invalid. Received: " + tag);
      }
      case  R.layout.item_call_user:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/item_call_user_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ItemCallUserBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_call_user is invalid. Received: " + tag);
      }
      case  R.layout.item_chat_image:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/item_chat_image_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ItemChatImageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_chat_image is invalid. Received: " + tag);
      }
      case  R.layout.activity_system_message:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_system_message_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ActivitySystemMessageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_system_message is invalid. Received: " + tag);
      }
      case  R.layout.activity_search_history:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_search_history_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ActivitySearchHistoryBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_search_history is invalid. Received: " + tag);
      }
      case  R.layout.item_choose_zone:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/item_choose_zone_0".equals(tag)) {
          // item_choose_zone builds ChooseZoneBinding, without the Item prefix. It is a different
          // class from DialogChooseZoneBinding, which the dialog_choose_zone case builds.
          return new com.raltevel.wishtree.databinding.ChooseZoneBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_choose_zone is invalid. Received: " + tag);
      }
      case  R.layout.item_chat_me:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/item_chat_me_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ItemChatMeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_chat_me is invalid. Received: " + tag);
      }
      case  R.layout.item_tab:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/item_tab_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ItemTabBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_tab is invalid. Received: " + tag);
      }
      case  R.layout.activity_black_list:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_black_list_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ActivityBlackListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_black_list is invalid. Received: " + tag);
      }
      case  R.layout.item_group_choose:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/item_group_choose_0".equals(tag)) {
          // item_group_choose builds GroupChooseBinding. It follows the same shortened naming as
          // item_group giving GroupBinding.
          return new com.raltevel.wishtree.databinding.GroupChooseBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_group_choose is invalid. Received: " + tag);
      }
      case  R.layout.item_chat_voice_other:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/item_chat_voice_other_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ItemChatVoiceOtherBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_chat_voice_other is invalid. Received: " + tag);
      }
      case  R.layout.item_new_friend:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/item_new_friend_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ItemNewFriendBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_new_friend is invalid. Received: " + tag);
      }
      case  R.layout.item_stone_consume:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/item_stone_consume_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ItemStoneConsumeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_stone_consume is invalid. Received: " + tag);
      }
      case  R.layout.activity_nick_name:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_nick_name_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ActivityNickNameBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_nick_name is invalid. Received: " + tag);
      }
      case  R.layout.activity_reset_level_two_pwd:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_reset_level_two_pwd_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ActivityResetLevelTwoPwdBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_reset_level_two_pwd is invalid. Received: " + tag);
      }
      case  R.layout.fragment_message:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_message_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.FragmentMessageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_message is invalid. Received: " + tag);
      }
      case  R.layout.fragment_friends:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_friends_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.FragmentFriendsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_friends is invalid. Received: " + tag);
      }
      case  R.layout.activity_login_by_code:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_login_by_code_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ActivityLoginByCodeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_login_by_code is invalid. Received: " + tag);
      }
      case  R.layout.activity_search_friend:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_search_friend_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ActivitySearchFriendBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_search_friend is invalid. Received: " + tag);
      }
      case  R.layout.activity_group_setting:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_group_setting_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ActivityGroupSettingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_group_setting is invalid. Received: " + tag);
      }
      case  R.layout.activity_pwd_level_two:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_pwd_level_two_0".equals(tag)) {
          // activity_pwd_level_two builds PwdLevelTwoBinding with the first word dropped, while
          // activity_reset_level_two_pwd keeps the full ActivityResetLevelTwoPwdBinding.
          return new com.raltevel.wishtree.databinding.PwdLevelTwoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_pwd_level_two is invalid. Received: " + tag);
      }
      case  R.layout.activity_stone_record:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_stone_record_0".equals(tag)) {
          // activity_stone_record and item_stone_record each accept only their own tag. A view
          // tagged "layout/item_stone_record_0" under this id throws instead of building an
          // ActivityStoneRecordBinding.
          return new com.raltevel.wishtree.databinding.ActivityStoneRecordBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_stone_record is invalid. Received: " + tag);
      }
      case  R.layout.item_chat_middle:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/item_chat_middle_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ItemChatMiddleBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_chat_middle is invalid. Received: " + tag);
      }
      case  R.layout.item_black_list:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/item_black_list_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ItemBlackListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_black_list is invalid. Received: " + tag);
      }
      // A layout added to the switch needs the full pattern seen here: the null check, the exact
      // tag test, the return and the throw. Leaving out the throw would let control fall into the
      // code after the switch and return null for a wrong tag.
      case  R.layout.item_stone_header:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/item_stone_header_0".equals(tag)) {
          return new com.raltevel.wishtree.databinding.ItemStoneHeaderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_stone_header is invalid. Received: " + tag);
      }
    }
    // Reached only when layoutId matches no case. That includes 0, which getLayoutId returns for
    // an unknown or null tag, because no R.layout constant is 0. The view is not read on this
    // path, so even a null view gives null here rather than an exception.
    return null;
  }

  /**
   * Reverse lookup from a root tag string to the layout id that getDataBinder switches on. For any
   * listed layout, passing the id returned here together with a view carrying that same tag passes
   * the tag test.
   */
  @Override
  public int getLayoutId(String tag) {
    // A Java switch on a String throws NullPointerException when the value is null, so a null tag
    // is answered with 0 before the switch. Android resource ids are never 0, so 0 cannot be
    // mistaken for a real layout.
    if (tag == null) {
      return 0;
    }
    // A string switch matches by hashCode and then equals, so only an exact, case-sensitive copy
    // of a tag matches. "layout/item_image_0" gives R.layout.item_image, while
    // "layout/item_image_1" or "LAYOUT/item_image_0" falls to default.
    switch(tag) {
      // Case order does not affect the result because each string appears once. Java rejects a
      // duplicated string label at compile time, so a tag pasted twice is caught before the code
      // can run.
      case "layout/item_image_0":
        return R.layout.item_image;
      case "layout/activity_register_phone_0":
        return R.layout.activity_register_phone;
      case "layout/activity_address_0":
        return R.layout.activity_address;
      case "layout/item_chat_other_0":
        return R.layout.item_chat_other;
      case "layout/activity_add_address_0":
        return R.layout.activity_add_address;
      case "layout/activity_register_code_0":
        return R.layout.activity_register_code;
      case "layout/loading_layout_0":
        return R.layout.loading_layout;
      case "layout/activity_title_0":
        return R.layout.activity_title;
      case "layout/item_message_0":
        return R.layout.item_message;
      case "layout/item_stone_record_0":
        return R.layout.item_stone_record;
      case "layout/dialog_chat_more_0":
        return R.layout.dialog_chat_more;
      case "layout/fragment_contact_0":
        return R.layout.fragment_contact;
      case "layout/activity_pay_0":
        return R.layout.activity_pay;
      case "layout/dialog_choose_photo_0":
        return R.layout.dialog_choose_photo;
      case "layout/item_menu_0":
        return R.layout.item_menu;
      case "layout/activity_delete_group_user_0":
        return R.layout.activity_delete_group_user;
      case "layout/activity_friend_info_0":
        return R.layout.activity_friend_info;
      case "layout/activity_update_login_pwd_0":
        return R.layout.activity_update_login_pwd;
      case "layout/activity_group_edit_0":
        return R.layout.activity_group_edit;
      case "layout/item_user_0":
        return R.layout.item_user;
      case "layout/activity_report_0":
        return R.layout.activity_report;
      case "layout/item_custom_message_0":
        return R.layout.item_custom_message;
      case "layout/item_chat_text_0":
        return R.layout.item_chat_text;
      case "layout/fragment_tree_0":
        return R.layout.fragment_tree;
      case "layout/fragment_user_0":
        return R.layout.fragment_user;
      case "layout/dialog_choose_zone_0":
        return R.layout.dialog_choose_zone;
      case "layout/item_chat_voice_me_0":
        return R.layout.item_chat_voice_me;
      case "layout/dialog_load_failed_0":
        return R.layout.dialog_load_failed;
      case "layout/activity_user_info_0":
        return R.layout.activity_user_info;
      case "layout/dialog_delete_user_0":
        return R.layout.dialog_delete_user;
      case "layout/activity_login_0":
        return R.layout.activity_login;
      case "layout/item_system_message_0":
        return R.layout.item_system_message;
      case "layout/dialog_call_0":
        return R.layout.dialog_call;
      case "layout/activity_find_pwd_0":
        return R.layout.activity_find_pwd;
      case "layout/activity_area_0":
        return R.layout.activity_area;
      case "layout/activity_search_0":
        return R.layout.activity_search;
      case "layout/activity_launcher_0":
        return R.layout.activity_launcher;
      case "layout/activity_pay_result_0":
        return R.layout.activity_pay_result;
      case "layout/activity_chat_0":
        return R.layout.activity_chat;
      case "layout/activity_add_friend_0":
        return R.layout.activity_add_friend;
      case "layout/dialog_common_0":
        return R.layout.dialog_common;
      case "layout/activity_main_0":
        return R.layout.activity_main;
      case "layout/item_address_0":
        return R.layout.item_address;
      case "layout/dialog_chat_image_0":
        return R.layout.dialog_chat_image;
      case "layout/item_search_0":
        return R.layout.item_search;
      // The tag-to-id step does not depend on the binding class name. This returns
      // R.layout.item_history_message, and getDataBinder then builds HistoryMessageBinding for it.
      case "layout/item_history_message_0":
        return R.layout.item_history_message;
      case "layout/window_call_0":
        return R.layout.window_call;
      case "layout/item_group_0":
        return R.layout.item_group;
      case "layout/activity_new_friend_0":
        return R.layout.activity_new_friend;
      case "layout/activity_sign_0":
        return R.layout.activity_sign;
      case "layout/dialog_voice_0":
        return R.layout.dialog_voice;
      case "layout/activity_web_view_0":
        return R.layout.activity_web_view;
      case "layout/activity_confirm_invited_join_0":
        return R.layout.activity_confirm_invited_join;
      case "layout/activity_create_group_0":
        return R.layout.activity_create_group;
      case "layout/dialog_float_window_permission_0":
        return R.layout.dialog_float_window_permission;
      case "layout/dialog_private_0":
        return R.layout.dialog_private;
      case "layout/activity_register_setting_pwd_0":
        return R.layout.activity_register_setting_pwd;
      case "layout/activity_about_us_0":
        return R.layout.activity_about_us;
      case "layout/item_call_user_0":
        return R.layout.item_call_user;
      case "layout/item_chat_image_0":
        return R.layout.item_chat_image;
      case "layout/activity_system_message_0":
        return R.layout.activity_system_message;
      case "layout/activity_search_history_0":
        return R.layout.activity_search_history;
      case "layout/item_choose_zone_0":
        return R.layout.item_choose_zone;
      case "layout/item_chat_me_0":
        return R.layout.item_chat_me;
      case "layout/item_tab_0":
        return R.layout.item_tab;
      case "layout/activity_black_list_0":
        return R.layout.activity_black_list;
      case "layout/item_group_choose_0":
        return R.layout.item_group_choose;
      case "layout/item_chat_voice_other_0":
        return R.layout.item_chat_voice_other;
      case "layout/item_new_friend_0":
        return R.layout.item_new_friend;
      case "layout/item_stone_consume_0":
        return R.layout.item_stone_consume;
      case "layout/activity_nick_name_0":
        return R.layout.activity_nick_name;
      case "layout/activity_reset_level_two_pwd_0":
        return R.layout.activity_reset_level_two_pwd;
      case "layout/fragment_message_0":
        return R.layout.fragment_message;
      case "layout/fragment_friends_0":
        return R.layout.fragment_friends;
      case "layout/activity_login_by_code_0":
        return R.layout.activity_login_by_code;
      case "layout/activity_search_friend_0":
        return R.layout.activity_search_friend;
      case "layout/activity_group_setting_0":
        return R.layout.activity_group_setting;
      // Returns R.layout.activity_pwd_level_two, which getDataBinder pairs with
      // PwdLevelTwoBinding. A typo in either literal would make the round trip fail at the tag
      // test.
      case "layout/activity_pwd_level_two_0":
        return R.layout.activity_pwd_level_two;
      case "layout/activity_stone_record_0":
        return R.layout.activity_stone_record;
      case "layout/item_chat_middle_0":
        return R.layout.item_chat_middle;
      case "layout/item_black_list_0":
        return R.layout.item_black_list;
      case "layout/item_stone_header_0":
        return R.layout.item_stone_header;
      // Any tag not listed above, including a well-formed tag for a layout missing from this
      // switch, leaves the switch here with no match.
      default:
        break;
    }
    // Gives the same 0 as the null case, so a caller cannot tell an absent tag from an unknown one
    // by the result alone. Passing this 0 to getDataBinder returns null.
    return 0;
  }

  /**
   * Returns the name stored at index id of the names table, or null for any id outside it. With
   * the single entry present, id 0 gives "_all", and any other id, such as 1 or -1, gives null.
   */
  @Override
  public String convertBrIdToString(int id) {
    // The lower bound matters because a negative index would throw ArrayIndexOutOfBoundsException
    // instead of returning null. The upper bound follows the array length, so adding names widens
    // the accepted range without any change to this method.
    if (id >= 0 && id < LookupNames.names.length) {
      return LookupNames.names[id];
    }
    // Out-of-range ids are answered with null rather than an exception, so callers must handle a
    // null name.
    return null;
  }

  /**
   * Overload that takes several root views for one layout. It returns null for every layoutId and
   * every views array and never reads views, so none of the layouts in the single-view switch
   * produces a binding through this path.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    return null;
  }

  /**
   * Static nested holder for the names table. Java initializes it on first active use, which here
   * is the first convertBrIdToString call that reads names.
   */
  private static class LookupNames {
    /**
     * The array index is the id that convertBrIdToString receives, so entries must stay in id
     * order. Inserting a name in the middle would shift every later id to a different name.
     */
    static String[] names = new String[] {
            "_all"
    };
  }
}
