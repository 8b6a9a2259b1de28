package pt.dorderex.reportall;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class id {
        public static final int F_check=0x7f06001e;
        public static final int F_edtInput=0x7f06001d;
        public static final int F_txtMsg=0x7f06001c;
        public static final int IM_check=0x7f06001b;
        public static final int IM_edtInput=0x7f06001a;
        public static final int IM_txtMsg=0x7f060019;
        public static final int M_check=0x7f060018;
        public static final int M_edtInput=0x7f060017;
        public static final int M_edtMail=0x7f060013;
        public static final int M_edtSubject=0x7f060015;
        public static final int M_txtMail=0x7f060012;
        public static final int M_txtMsg=0x7f060016;
        public static final int M_txtSubject=0x7f060014;
        public static final int about=0x7f060023;
        public static final int aboutLayout=0x7f060000;
        public static final int btnClickMain=0x7f060001;
        public static final int btnClickMain2=0x7f06001f;
        public static final int btnClickWrite=0x7f060005;
        public static final int btnEmail=0x7f06000c;
        public static final int btnFacebook=0x7f06000d;
        public static final int btnIM=0x7f06000f;
        public static final int btnList=0x7f060010;
        public static final int btnReport=0x7f060020;
        public static final int btnT=0x7f06000e;
        public static final int buttonClick=0x7f060004;
        public static final int childRelativeLayout=0x7f060003;
        public static final int detailLayout=0x7f060006;
        public static final int id=0x7f060021;
        public static final int image=0x7f060007;
        public static final int label=0x7f060009;
        public static final int listLayout=0x7f060008;
        public static final int mainLayout=0x7f06000a;
        public static final int preview=0x7f060002;
        public static final int quertyLayout=0x7f060011;
        public static final int text=0x7f060022;
        public static final int txt=0x7f06000b;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int cam=0x7f030001;
        public static final int detail=0x7f030002;
        public static final int list=0x7f030003;
        public static final int main=0x7f030004;
        public static final int qwerty=0x7f030005;
        public static final int simple_list_custom=0x7f030006;
    }
    public static final class menu {
        public static final int menu=0x7f050000;
    }
    public static final class string {
        public static final int about=0x7f04001b;
        public static final int about_text=0x7f040001;
        public static final int about_title=0x7f040000;
        public static final int actions=0x7f040016;
        public static final int app_name=0x7f040005;
        public static final int back=0x7f04001d;
        public static final int cam=0x7f04000c;
        public static final int cancel=0x7f040018;
        public static final int click=0x7f04000d;
        public static final int ctn=0x7f04000e;
        public static final int delete=0x7f040017;
        public static final int email=0x7f040008;
        public static final int empty=0x7f040006;
        public static final int end_msg=0x7f040015;
        public static final int facebook=0x7f040009;
        public static final int hello=0x7f040007;
        public static final int help_space=0x7f040004;
        public static final int help_text=0x7f040003;
        public static final int help_title=0x7f040002;
        public static final int im=0x7f04000b;
        public static final int label=0x7f04001a;
        public static final int list=0x7f040019;
        public static final int mail=0x7f040010;
        public static final int main=0x7f04001c;
        public static final int msg=0x7f040013;
        public static final int number=0x7f040012;
        public static final int report=0x7f04000f;
        public static final int sendLocation=0x7f040014;
        public static final int subject=0x7f040011;
        public static final int twitter=0x7f04000a;
    }
}
