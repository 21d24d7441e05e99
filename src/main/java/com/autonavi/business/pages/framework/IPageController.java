package com.autonavi.business.pages.framework;

/**
 * A page held in the page host's stack.
 */
public interface IPageController {
}
