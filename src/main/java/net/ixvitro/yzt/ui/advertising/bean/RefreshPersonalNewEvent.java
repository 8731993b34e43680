package net.ixvitro.yzt.ui.advertising.bean;

// 刷新个人面板新界面的事件
public class RefreshPersonalNewEvent {

}
