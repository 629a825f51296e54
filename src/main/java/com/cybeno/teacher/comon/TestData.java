/*
 * Builds a fixed list of nine MicroBlog objects for display data, each with only its image list
 * set. Blog n carries exactly n image addresses, so the counts run from one to nine in list order.
 */
package com.cybeno.teacher.comon;

import com.cybeno.teacher.bean.MicroBlog;

import java.util.ArrayList;
import java.util.List;

public class TestData {

	/**
	 * Each call builds new objects and a new list, so callers can change the result without
	 * affecting later calls.
	 */
	public static List<MicroBlog> getBlogDatas() {
		List<MicroBlog> datas = new ArrayList<MicroBlog>();

		// A post with exactly one image.
		MicroBlog blog1 = new MicroBlog();
		List<String> data1 = new ArrayList<String>();
		data1.add("http://img4.imgtn.bdimg.com/it/u=3297082944,3707400866&fm=23&gp=0.jpg");
		blog1.setImages(data1);

		// A post with two images.
		MicroBlog blog2 = new MicroBlog();
		List<String> data2 = new ArrayList<String>();
		data2.add("http://img4.imgtn.bdimg.com/it/u=1874686373,935109191&fm=23&gp=0.jpg");
		data2.add("http://img1.imgtn.bdimg.com/it/u=2245990724,460683371&fm=23&gp=0.jpg");
		blog2.setImages(data2);
		
		// A post with three images.
		MicroBlog blog3 = new MicroBlog();
		List<String> data3 = new ArrayList<String>();
		data3.add("http://img5.imgtn.bdimg.com/it/u=51957111,3823058162&fm=23&gp=0.jpg");
		data3.add("http://img3.imgtn.bdimg.com/it/u=752060308,4068035667&fm=23&gp=0.jpg");
		data3.add("http://img4.imgtn.bdimg.com/it/u=3372053416,1040678878&fm=23&gp=0.jpg");
		blog3.setImages(data3);
		
		// A post with four images.
		MicroBlog blog4 = new MicroBlog();
		List<String> data4 = new ArrayList<String>();
		data4.add("http://img3.imgtn.bdimg.com/it/u=955188379,984831254&fm=21&gp=0.jpg");
		data4.add("http://img2.imgtn.bdimg.com/it/u=3060553082,1036370166&fm=21&gp=0.jpg");
		data4.add("http://img0.imgtn.bdimg.com/it/u=3957384452,3057664190&fm=21&gp=0.jpg");
		data4.add("http://img3.imgtn.bdimg.com/it/u=2516840142,3396275833&fm=21&gp=0.jpg");
		blog4.setImages(data4);
		
		// A post with five images.
		MicroBlog blog5 = new MicroBlog();
		List<String> data5 = new ArrayList<String>();
		// This address also appears as the third image of blog3, so one picture is shared by two
		// posts.
		data5.add("http://img4.imgtn.bdimg.com/it/u=3372053416,1040678878&fm=23&gp=0.jpg");
		data5.add("http://img4.imgtn.bdimg.com/it/u=381407946,1035212206&fm=23&gp=0.jpg");
		data5.add("http://img2.imgtn.bdimg.com/it/u=135452423,801930705&fm=23&gp=0.jpg");
		data5.add("http://img0.imgtn.bdimg.com/it/u=3138586614,3923694688&fm=23&gp=0.jpg");
		data5.add("http://img2.imgtn.bdimg.com/it/u=843843104,1240014102&fm=23&gp=0.jpg");
		blog5.setImages(data5);
		
		// A post with six images.
		MicroBlog blog6 = new MicroBlog();
		List<String> data6 = new ArrayList<String>();
		data6.add("http://img5.imgtn.bdimg.com/it/u=2270443820,3135054115&fm=23&gp=0.jpg");
		data6.add("http://img1.imgtn.bdimg.com/it/u=3338326180,1331111329&fm=23&gp=0.jpg");
		data6.add("http://img3.imgtn.bdimg.com/it/u=2522889505,1436233418&fm=23&gp=0.jpg");
		data6.add("http://img3.imgtn.bdimg.com/it/u=1601128091,2659176880&fm=23&gp=0.jpg");
		data6.add("http://img1.imgtn.bdimg.com/it/u=3512398798,1509231049&fm=23&gp=0.jpg");
		data6.add("http://img2.imgtn.bdimg.com/it/u=1344709132,848108974&fm=23&gp=0.jpg");
		blog6.setImages(data6);
		
		// A post with seven images.
		MicroBlog blog7 = new MicroBlog();
		List<String> data7 = new ArrayList<String>();
		data7.add("http://img0.imgtn.bdimg.com/it/u=2757736094,1412865808&fm=23&gp=0.jpg");
		data7.add("http://img4.imgtn.bdimg.com/it/u=1932273204,3083679674&fm=23&gp=0.jpg");
		data7.add("http://img3.imgtn.bdimg.com/it/u=2874067326,1186884267&fm=23&gp=0.jpg");
		data7.add("http://img3.imgtn.bdimg.com/it/u=250461552,2468619813&fm=23&gp=0.jpg");
		data7.add("http://img0.imgtn.bdimg.com/it/u=2300190238,1606638146&fm=23&gp=0.jpg");
		data7.add("http://img2.imgtn.bdimg.com/it/u=1388498650,2529921706&fm=23&gp=0.jpg");
		data7.add("http://img5.imgtn.bdimg.com/it/u=4133854090,3598184675&fm=23&gp=0.jpg");
		blog7.setImages(data7);
		
		// A post with eight images.
		MicroBlog blog8 = new MicroBlog();
		List<String> data8 = new ArrayList<String>();
		data8.add("http://img1.imgtn.bdimg.com/it/u=2620302322,848626233&fm=23&gp=0.jpg");
		data8.add("http://img3.imgtn.bdimg.com/it/u=1665080920,3790550469&fm=23&gp=0.jpg");
		data8.add("http://img2.imgtn.bdimg.com/it/u=2553052436,940084980&fm=23&gp=0.jpg");
		data8.add("http://img1.imgtn.bdimg.com/it/u=3255116945,134759420&fm=23&gp=0.jpg");
		data8.add("http://img5.imgtn.bdimg.com/it/u=4208930555,1974235012&fm=23&gp=0.jpg");
		data8.add("http://img2.imgtn.bdimg.com/it/u=1978805402,3492122464&fm=23&gp=0.jpg");
		data8.add("http://img4.imgtn.bdimg.com/it/u=1450706626,663857658&fm=23&gp=0.jpg");
		data8.add("http://img2.imgtn.bdimg.com/it/u=182055198,3271650548&fm=23&gp=0.jpg");
		blog8.setImages(data8);
		
		// A post with nine images, the largest count here; these addresses come from a different
		// host than the others.
		MicroBlog blog9 = new MicroBlog();
		List<String> data9 = new ArrayList<String>();
		data9.add("http://a.hiphotos.baidu.com/image/h%3D360/sign=61429d6f9b22720e64cee4fc4bca0a3a/4a36acaf2edda3cc146c802d02e93901213f9236.jpg");
		data9.add("http://b.hiphotos.baidu.com/image/h%3D360/sign=222246e1f503918fc8d13bcc613d264b/b3119313b07eca80243d28e6932397dda14483f2.jpg");
		data9.add("http://e.hiphotos.baidu.com/image/h%3D360/sign=ec1c315097cad1c8cfbbfa214f3f67c4/83025aafa40f4bfb27bfbf2b014f78f0f7361865.jpg");
		data9.add("http://b.hiphotos.baidu.com/image/h%3D360/sign=afbe6b99c9134954611eee62664e92dd/ac6eddc451da81cbc8ba50d55066d0160924314e.jpg");
		data9.add("http://f.hiphotos.baidu.com/image/h%3D360/sign=c3b7da77d309b3def4bfe26efcbe6cd3/5366d0160924ab1802d29c2837fae6cd7a890bec.jpg");
		data9.add("http://b.hiphotos.baidu.com/image/h%3D360/sign=fbb97c75768da977512f802d8050f872/91529822720e0cf366e3f1bd0f46f21fbe09aa64.jpg");
		data9.add("http://b.hiphotos.baidu.com/image/h%3D360/sign=593406224334970a58731629a5cbd1c0/d043ad4bd11373f073e5a192a60f4bfbfaed04e1.jpg");
		data9.add("http://c.hiphotos.baidu.com/image/h%3D360/sign=b2a4bc19a918972bbc3a06ccd6cc7b9d/267f9e2f070828387d825c19ba99a9014c08f134.jpg");
		data9.add("http://b.hiphotos.baidu.com/image/h%3D360/sign=1736c04c2b381f3081198baf99014c67/6159252dd42a2834bd82c47f58b5c9ea15cebf9a.jpg");
		blog9.setImages(data9);
		
		
		// The posts are added in ascending image count, so the entry at index i holds i + 1
		// images.
		datas.add(blog1);
		datas.add(blog2);
		datas.add(blog3);
		datas.add(blog4);
		datas.add(blog5);
		datas.add(blog6);
		datas.add(blog7);
		datas.add(blog8);
		datas.add(blog9);

		return datas;
	}
}
