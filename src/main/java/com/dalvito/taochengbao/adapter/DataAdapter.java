/*
 * Static helpers that reshape server and local data for the adapters. They prepend an
 * advertisement row to articles, clamp hot-key percentages, flatten and split channel tag lists
 * around a divider tag, turn Push records into Message or Article objects, mark liked items, copy
 * lists, format read counts and drop deleted comments. mergeTags and getChangeData work as a pair
 * around the divider tag named "推荐频道", while mergeNewestAllTags reconciles saved channel lists
 * with the full tag list. Several methods change the lists or objects they receive, and some
 * return null rather than an empty list for empty input.
 */
package com.dalvito.taochengbao.adapter;

import android.text.TextUtils;

import com.dalvito.taochengbao.Constants;
import com.dalvito.taochengbao.bean.Advertise;
import com.dalvito.taochengbao.bean.Article;
import com.dalvito.taochengbao.bean.Category;
import com.dalvito.taochengbao.bean.Collect;
import com.dalvito.taochengbao.bean.Comment;
import com.dalvito.taochengbao.bean.CommentItem;
import com.dalvito.taochengbao.bean.HotKey;
import com.dalvito.taochengbao.bean.Message;
import com.dalvito.taochengbao.bean.Push;
import com.dalvito.taochengbao.bean.Tag;
import com.dalvito.taochengbao.bean.TagsList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 处理数据、转换数据、构造数据
 * 
 */
public class DataAdapter {

	/**
	 * 合并所有的文章，合并后，第一条数据将是广告 list 0 = ads
	 * 
	 * @param datas
	 * @param ads
	 * @return
	 */
	public static List<Article> mergeArticles(List<Article> datas,
			List<Advertise> ads) {
		// Only when ads exist is a synthetic Article of type 6, holding at most six ads, inserted
		// at index 0 of datas, changing the caller's list. For example, 8 ads keep the first 6
		// through subList, which still shares the ads list. Without ads, datas is returned
		// untouched and may be null.
		if (ads != null && ads.size() != 0) {
			if (datas == null) {
				datas = new ArrayList<Article>();
			}
			Article item = new Article();
			item.type = 6;
			if (ads.size() > 6) {
				item.ads = ads.subList(0, 6);
			} else {
				item.ads = ads;
			}

			datas.add(0, item);
		}
		return datas;
	}

	public static List<HotKey> checkValue(List<HotKey> datas) {
		if (datas != null && datas.size() > 0) {
			for (int i = 0; i < datas.size(); i++) {
				HotKey item = datas.get(i);
				// Clamps each percent into 0..1 in place: 1.4 becomes 1.0 and -0.2 becomes 0.
				item.percent = Math.min(item.percent, 1.0d);
				item.percent = Math.max(item.percent, 0d);
			}
		}
		return datas;
	}

	public static List<Tag> mergeTags(TagsList datas) {
		// Builds one flat list of the user's tags, then a divider Tag named "推荐频道", then the
		// recommended tags; getChangeData splits at that divider, so this order matters. Null
		// input yields only the divider.
		List<Tag> temp = new ArrayList<Tag>();
		if (datas == null) {// 数据为空，一个都没有
			temp.add(new Tag("推荐频道", "推荐频道", "推荐频道"));
		} else {
			if (datas.mine != null && datas.mine.size() > 0) {
				temp.addAll(datas.mine);
			}
			temp.add(new Tag("推荐频道", "推荐频道", "推荐频道"));
			if (datas.recommend != null && datas.recommend.size() > 0) {
				for (Tag item : datas.recommend) {
					temp.add(item);
				}
			}
		}
		return temp;
	}

	/**
	 * 合并后台数据，并接收 全部数据
	 * 
	 * @param dataMerge
	 * @param allTag
	 * @return
	 */
	public static TagsList mergeNewestAllTags(TagsList dataMerge,
			ArrayList<Tag> allTag) {
		// A null dataMerge starts with empty mine and recommend lists.
		if (dataMerge == null) {
			dataMerge = new TagsList();
			dataMerge.mine = new ArrayList<Tag>();
			dataMerge.recommend = new ArrayList<Tag>();
		}
		Tag recommend = null;
		ArrayList<Tag> temp = new ArrayList<Tag>();
		ArrayList<Tag> tempMine = new ArrayList<Tag>();
		ArrayList<Tag> tempRecommend = new ArrayList<Tag>();
		// Keeps only saved tags that equal some entry of allTag, storing allTag's instance in the
		// saved order, and sets aside the tag named "推荐" instead of matching it. Matched tags are
		// also collected in temp so they can be removed from allTag below.
		if (allTag != null) {
			if (dataMerge.mine != null) {
				for (Tag itema : dataMerge.mine) {
					for (Tag itemb : allTag) {
						if (itemb.name.equals("推荐")) {
							recommend = itemb;
						} else {
							if (itema.equals(itemb)) {
								temp.add(itemb);
								tempMine.add(itemb);
							}
						}
					}
				}
			}
			if (dataMerge.recommend != null) {
				for (Tag itema : dataMerge.recommend) {
					for (Tag itemb : allTag) {
						if (itemb.name.equals("推荐")) {
							recommend = itemb;
						} else {
							if (itema.equals(itemb)) {
								tempRecommend.add(itemb);
								temp.add(itemb);
							}
						}

					}
				}
			}
		}

		dataMerge.mine = tempMine;
		dataMerge.recommend = tempRecommend;
		// The "推荐" tag is copied and removed from allTag, and its copy goes first in mine with
		// isTop set and isRecommend cleared.
		if (recommend != null) {
			Tag newItem = recommend.copy();
			allTag.remove(recommend);
			newItem.isRecommend = false;
			newItem.isTop = true;
			dataMerge.mine.add(0, newItem);
		}

		// allTag is changed in place; after these removals it holds only tags that were in neither
		// saved list.
		for (Tag tag1 : temp) {
			if (allTag != null) {
				allTag.remove(tag1);
			}
		}
		// When mine is non-empty, every leftover becomes a recommended channel; otherwise
		// leftovers are split by their isRecommend flag. Because the "推荐" copy is put at index 0,
		// the else branch runs only when allTag had no such tag and no saved mine tag matched.
		if (dataMerge.mine.size() > 0) {// 用户频道存在，所有剩余的选项都是推荐频道
			dataMerge.recommend.addAll(allTag);
		} else {
			ArrayList<Tag> t = new ArrayList<Tag>();
			ArrayList<Tag> t1 = new ArrayList<Tag>();
			if (allTag != null) {
				for (Tag tag : allTag) {
					if (tag.isRecommend) {// 如果是标记为推荐频道的，则移动到推荐频道列表里
						t1.add(tag);
					} else {
						t.add(tag);
					}
				}
			}
			dataMerge.mine = t;
			dataMerge.recommend.addAll(t1);
		}
		return dataMerge;
	}

	/*
	 * 判断两个频道列表是否相同
	 */
	public static boolean isEqualsTags(List<Tag> d1, List<Tag> d2) {
		// Two nulls count as equal and a single null as unequal; otherwise the sizes and each
		// element's equals must match position by position, so the same tags in a different order
		// are unequal.
		boolean temp = false;
		if (d1 == null && d2 == null) {
			temp = true;
		} else if (d1 != null && d2 != null && d1.size() == d2.size()) {
			temp = true;
			for (int i = 0; i < d1.size(); i++) {
				if (!d1.get(i).equals(d2.get(i))) {
					temp = false;
					break;
				}
			}
		}
		return temp;
	}

	public static TagsList getChangeData(List<Tag> datas) {
		TagsList changeData = new TagsList();
		changeData.mine = new ArrayList<Tag>();
		changeData.recommend = new ArrayList<Tag>();
		if (datas != null) {
			boolean isRecommend = false;
			// Tags before the first "推荐频道" divider go to mine and later ones to recommend, and the
			// divider itself is dropped. For example, [A, 推荐频道, B, C] gives mine [A] and recommend
			// [B, C]; without a divider every tag lands in mine.
			for (int i = 0; i < datas.size(); i++) {
				if (isRecommend) {
					changeData.recommend.add(datas.get(i));
				} else {
					if (datas.get(i).name.equals("推荐频道")) {
						isRecommend = true;
						continue;
					} else {
						changeData.mine.add(datas.get(i));
					}
				}
			}
		}
		return changeData;
	}

	public static List<Article> fillUrl(List<Article> o,
			HashMap<String, Boolean> like) {
		// Every article gets shareUrl = Constants.ArticleWeb + id. Those whose id string is a key
		// of like are marked liked and get one more like, with a floor of 1: 4 becomes 5, and -1
		// becomes 0 then 1.
		if (o != null) {
			if (like != null && like.size() > 0) {
				for (Article item : o) {
					item.shareUrl = Constants.ArticleWeb + item.id;
					if (like.containsKey(String.valueOf(item.id))) {
						item.isLike = true;
						item.likeCount += 1;
						item.likeCount = Math.max(1, item.likeCount);
					}
				}
			} else {
				for (Article item : o) {
					item.shareUrl = Constants.ArticleWeb + item.id;
				}
			}
		}
		return o;
	}

	public static List<Collect> checkCollectValue(List<Collect> data) {
		List<Collect> temp = null;
		// Null or empty input returns null; otherwise only entries of type "article" that have an
		// article object are kept.
		if (data != null && data.size() > 0) {
			temp = new ArrayList<Collect>();
			for (Collect item : data) {
				if (!TextUtils.isEmpty(item.type)) {
					if (item.type.equals("article") && item.article != null) {
						temp.add(item);
					}
				}
			}
		}
		return temp;
	}

	public static String mergeFileString(List<String> files) {
		String temp = "";
		// Joins with ";" and strips the trailing separator: ["a", "b"] builds "a;b;" and returns
		// "a;b". A null or empty list gives "".
		if (files != null) {
			for (String item : files) {
				temp += item;
				temp += ";";
			}
			if (!TextUtils.isEmpty(temp)) {
				temp = temp.substring(0, temp.length() - 1);
			}
		}
		return temp;
	}

	public static ArrayList<Message> changeMessage(ArrayList<Push> data) {
		ArrayList<Message> temp = new ArrayList<Message>();
		if (data != null) {
			for (Push item : data) {
				Message msg = new Message();
				msg.name = item.userName;
				msg.avatar = item.userAvatar;
				msg.mySign = item.userSign;
				msg.content = item.content;
				// id and userId are parsed in one try block, so if id is not numeric then userId
				// is not parsed either, and both keep Message's defaults; the exception is
				// discarded.
				try {
					msg.id = Integer.parseInt(item.id);
					msg.userId = Integer.parseInt(item.userId);
				} catch (Exception e) {
				}
				msg.sex = item.userSex;
				msg.createTime = item.createdAt;

				temp.add(msg);
			}
		}
		return temp;
	}

	public static List<Article> changeArticles(ArrayList<Push> article) {
		ArrayList<Article> data = new ArrayList<Article>();
		if (article != null) {
			for (Push item : article) {
				Article temp = new Article();
				temp.createTime = item.createdAt;
				temp.tag = item.tag;
				temp.url = item.url;
				temp.title = item.title;
				temp.content = item.content;
				// A non-numeric id is ignored, which leaves Article's default id.
				try {
					temp.id = Integer.parseInt(item.id);
				} catch (Exception e) {
				}
				data.add(temp);
			}
		}
		return data;
	}

	public static String formateReadCount(int readCount) {
		String s = "";
		// Counts of 10000 or more are shown in units of ten thousand with one truncated decimal.
		// For 12345, w is 1 and q is 2345 / 1000 = 2, giving "1.2w"; 10500 gives q 0 and "1w".
		// Smaller counts print as they are.
		if (readCount >= 10000) {
			int w = readCount / 10000;
			int q = readCount % 10000;
			q = q / 1000;
			if (q == 0) {
				s = String.valueOf(w) + "w";
			} else {
				s = String.valueOf(w) + "." + String.valueOf(q) + "w";
			}
		} else {
			s = String.valueOf(readCount);
		}
		return s;
	}

	public static ArrayList<Tag> copyTagsList(ArrayList<Tag> data) {
		// A non-empty list is replaced by a new list of Tag.copy() results; null or empty input is
		// returned as the same object.
		if (data != null && data.size() > 0) {
			ArrayList<Tag> copyData = new ArrayList<Tag>(data.size());
			for (Tag item : data) {
				copyData.add(item.copy());
			}
			data = copyData;
		}
		return data;
	}

	public static ArrayList<Article> copyArticleList(List<Article> o1) {
		ArrayList<Article> temp = null;
		// Only the list is new; it holds the same Article objects. Null or empty input returns
		// null.
		if (o1 != null && o1.size() > 0) {
			temp = new ArrayList<Article>();
			temp.addAll(o1);
		}
		return temp;
	}

	public static ArrayList<Category> copyCategorys(List<Category> data) {
		ArrayList<Category> temp = null;
		// Unlike copyArticleList, this copies each Category; null or empty input returns null.
		if (data != null && data.size() > 0) {
			temp = new ArrayList<Category>(data.size());
			for (Category item : data) {
				temp.add(item.copy());
			}
		}
		return temp;
	}

	/**
	 * 填充点赞数据：已点赞的文章标记为点赞，点赞数加一
	 * 
	 * @param data
	 * @param idTemp
	 * @return
	 */
	public static Article fillLike(Article data,
			HashMap<String, Boolean> idTemp) {
		// Applies the same like rule as fillUrl to one article: a matching id marks it liked and
		// raises likeCount by one, to at least 1.
		if (data != null && idTemp != null && idTemp.size() != 0) {
			if (idTemp.containsKey(String.valueOf(data.id))) {
				data.isLike = true;
				data.likeCount += 1;
				data.likeCount = Math.max(1, data.likeCount);
			}
		}

		return data;
	}

	public static List<Comment> checkDeleteComment(List<Comment> data) {
		List<Comment> temp = null;
		// Comments flagged isDelete are dropped, and the kept ones have their deleted replies
		// filtered in place. Null or empty input returns null.
		if (data != null && data.size() > 0) {
			temp = new ArrayList<Comment>();
			for (Comment item : data) {
				if (!item.isDelete) {
					item = checkDeleteCommentItem(item);
					temp.add(item);
				}
			}
		}
		return temp;
	}

	private static Comment checkDeleteCommentItem(Comment data) {
		// Replaces commentItems on the given object with a new list without deleted replies; a
		// null or empty list is left as it is.
		if (data.commentItems != null && data.commentItems.size() > 0) {
			List<CommentItem> temp = new ArrayList<CommentItem>();
			for (CommentItem item : data.commentItems) {
				if (!item.isDelete) {
					temp.add(item);
				}
			}
			data.commentItems = temp;
		}
		return data;
	}
}
