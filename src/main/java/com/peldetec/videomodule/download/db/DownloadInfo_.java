/*
 * Describes the DownloadInfo entity to ObjectBox: one Property per stored field, which of them is
 * the id, how to read the id, how to build a cursor, and the entity's names and number. The static
 * block builds every property against the shared __INSTANCE and then gathers them into
 * __ALL_PROPERTIES in ordinal order. DownloadInfoCursor copies each Property's id when it loads,
 * and queries use the same Property objects. The overridden getters only return these static
 * values.
 */
package com.peldetec.videomodule.download.db;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * Properties for entity "DownloadInfo". Can be used for QueryBuilder and for referencing DB names.
 */
public final class DownloadInfo_ implements EntityInfo<DownloadInfo> {

  // Leave initializer off for statements below.
  // They are set in the static initializer to ensure __INSTANCE is initialized first.
  public static final Property<DownloadInfo>[] __ALL_PROPERTIES;
  /**
   * Set in the static block as the only property flagged as the id, and then reused as
   * __ID_PROPERTY.
   */
  public static final Property<DownloadInfo> id;
  public static final Property<DownloadInfo> videoId;
  public static final Property<DownloadInfo> title;
  public static final Property<DownloadInfo> format;
  public static final Property<DownloadInfo> downloadMode;
  public static final Property<DownloadInfo> videoCover;
  public static final Property<DownloadInfo> start;
  public static final Property<DownloadInfo> end;
  public static final Property<DownloadInfo> status;
  public static final Property<DownloadInfo> createTime;
  public static final Property<DownloadInfo> definition;
  public static final Property<DownloadInfo> firstSubtitleStatus;
  public static final Property<DownloadInfo> secondSubtitleStatus;
  public static final Property<DownloadInfo> subtitleNum;
  public static final Property<DownloadInfo> logoPath;
  public static final Property<DownloadInfo> subtitleModel;
  public static final Property<DownloadInfo> marqueeData;

  @SuppressWarnings("unchecked")
  public static final Property<DownloadInfo> __ID_PROPERTY;
  /**
   * Each Property is built with this single shared descriptor.
   */
  public static final DownloadInfo_ __INSTANCE = new DownloadInfo_();

  /**
   * Reads the id through entity.getId(); DownloadInfoCursor keeps a reference to this same
   * instance for its getId.
   */
  static final DownloadInfoIdGetter __ID_GETTER = new DownloadInfoIdGetter();

  /**
   * The entity's number in the store's model, returned by getEntityId.
   */
  public static final int __ENTITY_ID = 1;
  public static final String __DB_NAME = "DownloadInfo";
  public static final String __ENTITY_NAME = "DownloadInfo";
  public static final Class<DownloadInfo> __ENTITY_CLASS = DownloadInfo.class;
  /**
   * Makes every cursor for this entity a DownloadInfoCursor, so writes go through its put.
   */
  public static final CursorFactory<DownloadInfo> __CURSOR_FACTORY = new DownloadInfoCursor.Factory();

  static final class DownloadInfoIdGetter implements IdGetter<DownloadInfo> {
    @Override
    public long getId(DownloadInfo object) {
      return object.getId();
    }
  }

  static {
    // The arguments are the entity info, ordinal, property id, type and name, and for the id also
    // the id flag and the database name. Ordinals run from 0 to 16 and property ids from 1 to 17.
    // DownloadInfoCursor passes the property ids to collect; logoPath, for example, is sent as 15.
    id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    videoId = new Property<>(__INSTANCE, 1, 2, String.class, "videoId");
    title = new Property<>(__INSTANCE, 2, 3, String.class, "title");
    format = new Property<>(__INSTANCE, 3, 4, String.class, "format");
    downloadMode = new Property<>(__INSTANCE, 4, 5, int.class, "downloadMode");
    videoCover = new Property<>(__INSTANCE, 5, 6, String.class, "videoCover");
    start = new Property<>(__INSTANCE, 6, 7, long.class, "start");
    end = new Property<>(__INSTANCE, 7, 8, long.class, "end");
    status = new Property<>(__INSTANCE, 8, 9, int.class, "status");
    // Declared as Date here, while the cursor writes it as milliseconds from getTime().
    createTime = new Property<>(__INSTANCE, 9, 10, Date.class, "createTime");
    definition = new Property<>(__INSTANCE, 10, 11, int.class, "definition");
    firstSubtitleStatus = new Property<>(__INSTANCE, 11, 12, int.class, "firstSubtitleStatus");
    secondSubtitleStatus = new Property<>(__INSTANCE, 12, 13, int.class, "secondSubtitleStatus");
    subtitleNum = new Property<>(__INSTANCE, 13, 14, int.class, "subtitleNum");
    logoPath = new Property<>(__INSTANCE, 14, 15, String.class, "logoPath");
    subtitleModel = new Property<>(__INSTANCE, 15, 16, int.class, "subtitleModel");
    marqueeData = new Property<>(__INSTANCE, 16, 17, String.class, "marqueeData");

    // Listed in ordinal order, so index i holds the property whose ordinal is i.
    __ALL_PROPERTIES = new Property[]{
        id,
        videoId,
        title,
        format,
        downloadMode,
        videoCover,
        start,
        end,
        status,
        createTime,
        definition,
        firstSubtitleStatus,
        secondSubtitleStatus,
        subtitleNum,
        logoPath,
        subtitleModel,
        marqueeData
    };

    // Makes the id property the one that getIdProperty returns.
    __ID_PROPERTY = id;
  }

  @Override
  public Property<DownloadInfo>[] getAllProperties() {
    // Returns the shared static array itself, so a caller that changes an element changes it for
    // every other caller.
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<DownloadInfo> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<DownloadInfo> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<DownloadInfo> getCursorFactory() {
    // Hands the store the factory that builds DownloadInfoCursor instances.
    return __CURSOR_FACTORY;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public Class<DownloadInfo> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }
}
