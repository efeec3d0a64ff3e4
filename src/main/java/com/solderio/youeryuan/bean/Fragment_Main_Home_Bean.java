/*
 * Models the home-screen reply as an error_code/msg envelope around a DataBean with three parts:
 * banners, user info and content modules. User info nests deeply, running from the VIP block and a
 * student list down through each student's borrow record and schoolbag to a list of books. Modules
 * are a list of typed sections, each with its own items. Every level is a plain field that stays
 * null or 0 until set, so a caller reading down the tree must check each step.
 */
package com.solderio.youeryuan.bean;

import java.util.List;

/**
 * 首页数据（home/）
 */
public class Fragment_Main_Home_Bean {
	private int error_code;
	private String msg;
	private DataBean data;

	public int getError_code() {
		return error_code;
	}

	public void setError_code(int error_code) {
		this.error_code = error_code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	public static class DataBean {
		private List<BannerBean> banner;
		private UserinfoBean userinfo;
		private ModulesBean modules;

		public List<BannerBean> getBanner() {
			return banner;
		}

		public void setBanner(List<BannerBean> banner) {
			this.banner = banner;
		}

		public UserinfoBean getUserinfo() {
			return userinfo;
		}

		public void setUserinfo(UserinfoBean userinfo) {
			this.userinfo = userinfo;
		}

		public ModulesBean getModules() {
			return modules;
		}

		public void setModules(ModulesBean modules) {
			this.modules = modules;
		}

		/**
		 * Holds the same three strings as MainPage_Entity.AdvertingListBean but is a different
		 * type, so each must be filled on its own.
		 */
		public static class BannerBean {
			private String show_pic;
			private String url;
			private String title;

			public String getShow_pic() {
				return show_pic;
			}

			public void setShow_pic(String show_pic) {
				this.show_pic = show_pic;
			}

			public String getUrl() {
				return url;
			}

			public void setUrl(String url) {
				this.url = url;
			}

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}
		}

		public static class UserinfoBean {
			private VipBean vip;
			/**
			 * A list, so each student entry carries its own borrow record and status.
			 */
			private List<StudentBean> student;

			public VipBean getVip() {
				return vip;
			}

			public void setVip(VipBean vip) {
				this.vip = vip;
			}

			public List<StudentBean> getStudent() {
				return student;
			}

			public void setStudent(List<StudentBean> student) {
				this.student = student;
			}

			public static class VipBean {
				private boolean is_vip;
				private String img_desc;

				/**
				 * Under JavaBeans rules, isIs_vip pairs with setIs_vip to name the property
				 * is_vip, matching the field.
				 */
				public boolean isIs_vip() {
					return is_vip;
				}

				public void setIs_vip(boolean is_vip) {
					this.is_vip = is_vip;
				}

				public String getImg_desc() {
					return img_desc;
				}

				public void setImg_desc(String img_desc) {
					this.img_desc = img_desc;
				}
			}

			public static class StudentBean {
				private BorrowBean borrow;

				public BorrowBean getBorrow() {
					return borrow;
				}

				public void setBorrow(BorrowBean borrow) {
					this.borrow = borrow;
				}

				public static class BorrowBean {
					private int borrow_status;
					private SchoolbagBean schoolbag;

					public int getBorrow_status() {
						return borrow_status;
					}

					public void setBorrow_status(int borrow_status) {
						this.borrow_status = borrow_status;
					}

					public SchoolbagBean getSchoolbag() {
						return schoolbag;
					}

					public void setSchoolbag(SchoolbagBean schoolbag) {
						this.schoolbag = schoolbag;
					}

					/**
					 * Only wraps the books list, which adds one more null check.
					 * getData().getUserinfo().getStudent().get(i).getBorrow().getSchoolbag().getBooks()
					 * passes through six objects, any of which may be null, before the list
					 * itself.
					 */
					public static class SchoolbagBean {
						private List<BooksBean> books;

						public List<BooksBean> getBooks() {
							return books;
						}

						public void setBooks(List<BooksBean> books) {
							this.books = books;
						}

						public static class BooksBean {
							private int id;
							private String book_name;
							private String cover;
							private String book_category;

							public int getId() {
								return id;
							}

							public void setId(int id) {
								this.id = id;
							}

							public String getBook_name() {
								return book_name;
							}

							public void setBook_name(String book_name) {
								this.book_name = book_name;
							}

							public String getCover() {
								return cover;
							}

							public void setCover(String cover) {
								this.cover = cover;
							}

							public String getBook_category() {
								return book_category;
							}

							public void setBook_category(String book_category) {
								this.book_category = book_category;
							}
						}
					}
				}
			}
		}

		/**
		 * Wraps the module list in one more object, so reaching a section is
		 * getModules().getModule(), with two null checks.
		 */
		public static class ModulesBean {
			private List<ModuleBean> module;

			public List<ModuleBean> getModule() {
				return module;
			}

			public void setModule(List<ModuleBean> module) {
				this.module = module;
			}

			public static class ModuleBean {
				private int id;
				private String name;
				/**
				 * An int tag stored as given; this class neither maps it to anything nor checks
				 * its range.
				 */
				private int type;
				private List<ItemsBean> items;

				public int getId() {
					return id;
				}

				public void setId(int id) {
					this.id = id;
				}

				public String getName() {
					return name;
				}

				public void setName(String name) {
					this.name = name;
				}

				public int getType() {
					return type;
				}

				public void setType(int type) {
					this.type = type;
				}

				public List<ItemsBean> getItems() {
					return items;
				}

				public void setItems(List<ItemsBean> items) {
					this.items = items;
				}

				/**
				 * Each item holds its own id, title, description, image and link. The item id is a
				 * separate field from the module id above.
				 */
				public static class ItemsBean {
					private int id;
					private String title;
					private String desc;
					private String img;
					private String url;

					public int getId() {
						return id;
					}

					public void setId(int id) {
						this.id = id;
					}

					public String getTitle() {
						return title;
					}

					public void setTitle(String title) {
						this.title = title;
					}

					public String getDesc() {
						return desc;
					}

					public void setDesc(String desc) {
						this.desc = desc;
					}

					public String getImg() {
						return img;
					}

					public void setImg(String img) {
						this.img = img;
					}

					public String getUrl() {
						return url;
					}

					public void setUrl(String url) {
						this.url = url;
					}
				}
			}
		}
	}
}
