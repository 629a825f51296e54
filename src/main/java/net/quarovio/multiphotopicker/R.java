package net.quarovio.multiphotopicker;

public final class R {
    public static final class attr {
        public static final int assetName = 2130772175;
        public static final int panEnabled = 2130772176;
        public static final int src = 2130772174;
        public static final int tileBackgroundColor = 2130772178;
        public static final int zoomEnabled = 2130772177;
    }
    public static final class color {
        public static final int activity_picker_background = 2131492964;
        public static final int folder_name_normal = 2131492966;
        public static final int folder_name_pressed = 2131492965;
        public static final int title_bar_back_button_bacground_normal = 2131492963;
        public static final int title_bar_back_button_bacground_pressed = 2131492962;
        public static final int title_bar_background = 2131492958;
        public static final int title_bar_function_button_text_disable = 2131492960;
        public static final int title_bar_function_button_text_enable = 2131492961;
        public static final int title_bar_title = 2131492959;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296336;
        public static final int activity_vertical_margin = 2131296337;
        public static final int title_bar_button_height = 2131296346;
        public static final int title_bar_height = 2131296345;
    }
    public static final class drawable {
        public static final int folder_name_drawable_right_selector = 2130837889;
        public static final int folder_name_text_color_selector = 2130837890;
        public static final int ic_launcher = 2130837911;
        public static final int item_multi_photo_picker_checkbox_selector = 2130838023;
        public static final int title_bar_back_background = 2130838060;
        public static final int title_bar_function_background = 2130838061;
        public static final int title_bar_function_background_disabled = 2130838062;
        public static final int title_bar_function_background_enabled = 2130838063;
        public static final int title_bar_function_text = 2130838064;
    }
    public static final class id {
        public static final int action_send = 2131559147;
        public static final int folder_list_count = 2131558961;
        public static final int folder_list_cover = 2131558959;
        public static final int folder_list_name = 2131558960;
        public static final int multi_photo_picker_album_picker = 2131558575;
        public static final int multi_photo_picker_photo = 2131558962;
        public static final int multi_photo_picker_photo_bottom = 2131558574;
        public static final int multi_photo_picker_photo_folder_list = 2131558578;
        public static final int multi_photo_picker_photo_folder_list_container = 2131558577;
        public static final int multi_photo_picker_photo_grid = 2131558573;
        public static final int multi_photo_picker_selector = 2131558963;
        public static final int multi_photo_preview = 2131558576;
        public static final int photos_grid_photo = 2131558969;
        public static final int preview_images_bottom = 2131558582;
        public static final int preview_images_pager = 2131558584;
        public static final int preview_images_selector = 2131558583;
        public static final int title_bar_back = 2131559096;
        public static final int title_bar_function = 2131559097;
        public static final int title_bar_title = 2131559098;
        public static final int titlebar = 2131558572;
    }
    public static final class layout {
        public static final int activity_custom_title_bar = 2130968603;
        public static final int activity_main = 2130968604;
        public static final int activity_multi_photo_picker = 2130968607;
        public static final int activity_preview_images = 2130968609;
        public static final int item_folder_list = 2130968750;
        public static final int item_multi_photo_picker_grid = 2130968751;
        public static final int item_photos_grid = 2130968754;
        public static final int title_bar = 2130968818;
    }
    public static final class menu {
        public static final int photomenu = 2131623944;
    }
    public static final class mipmap {
        public static final int bg_image_folder = 2130903040;
        public static final int ic_launcher = 2130903041;
        public static final int icon_back = 2130903042;
        public static final int icon_camera = 2130903043;
        public static final int icon_photo_selected = 2130903044;
        public static final int icon_photo_unselected = 2130903045;
        public static final int icon_picture = 2130903046;
        public static final int spinner_normal = 2130903047;
        public static final int spinner_pressed = 2130903048;
    }
    public static final class string {
        public static final int action_multi_photo_picker = 2131165215;
        public static final int action_photo_picker = 2131165214;
        public static final int action_settings = 2131165211;
        public static final int app_name = 2131165204;
        public static final int hello_world = 2131165205;
        public static final int title_activity_custom_title_bar = 2131165212;
        public static final int title_activity_multi_photo_picker = 2131165213;
        public static final int title_activity_preview_images = 2131165216;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131362099;
        public static final int AppTheme = 2131362100;
    }
    public static final class styleable {
        public static final int[] SubsamplingScaleImageView = { 2130772174, 2130772175, 2130772176, 2130772177, 2130772178 };
        public static final int SubsamplingScaleImageView_assetName = 1;
        public static final int SubsamplingScaleImageView_panEnabled = 2;
        public static final int SubsamplingScaleImageView_src = 0;
        public static final int SubsamplingScaleImageView_tileBackgroundColor = 4;
        public static final int SubsamplingScaleImageView_zoomEnabled = 3;
    }
}
