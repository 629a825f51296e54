package com.cybeno.teacher.bean;

import java.io.Serializable;

/**
* 商品
*/
public class Commodity implements Serializable {
}
