package com.nt.callerscreen.phonecolorscreen.Service;

/**
 * The call screen as started below Q; the same screen as Call_Service2, which keeps one on show
 * across both.
 */
public class Call_Service1 extends Call_Service2 {
}
