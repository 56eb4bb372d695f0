/*
 * Writes DownloadInfo objects into an ObjectBox store. put sends all sixteen properties plus the
 * id to one native cursor handle in three collect calls: the first call opens the write, the
 * middle call adds more values, and the last call finishes it and returns the stored id. Property
 * ids are read once from DownloadInfo_ when the class loads. The nested Factory lets the store
 * build a cursor for a given transaction.
 */
package com.peldetec.videomodule.download.db;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * Cursor for DownloadInfo
 */
public final class DownloadInfoCursor extends Cursor<DownloadInfo> {
    // Property IDs copied from DownloadInfo_

  private final static int __ID_videoId = DownloadInfo_.videoId.id;

  private final static int __ID_title = DownloadInfo_.title.id;

  private final static int __ID_format = DownloadInfo_.format.id;

  private final static int __ID_downloadMode = DownloadInfo_.downloadMode.id;

  private final static int __ID_videoCover = DownloadInfo_.videoCover.id;

  private final static int __ID_start = DownloadInfo_.start.id;

  private final static int __ID_end = DownloadInfo_.end.id;

  private final static int __ID_status = DownloadInfo_.status.id;

  /**
   * Stored as a long, because put passes createTime.getTime() rather than the Date itself.
   */
  private final static int __ID_createTime = DownloadInfo_.createTime.id;

  private final static int __ID_definition = DownloadInfo_.definition.id;

  private final static int __ID_firstSubtitleStatus = DownloadInfo_.firstSubtitleStatus.id;

  private final static int __ID_secondSubtitleStatus = DownloadInfo_.secondSubtitleStatus.id;

  private final static int __ID_subtitleNum = DownloadInfo_.subtitleNum.id;

  private final static int __ID_logoPath = DownloadInfo_.logoPath.id;

  private final static int __ID_subtitleModel = DownloadInfo_.subtitleModel.id;

  private final static int __ID_marqueeData = DownloadInfo_.marqueeData.id;

  /**
   * Reached through DownloadInfo_.__CURSOR_FACTORY; it wraps the native cursor handle that belongs
   * to the given transaction.
   */
  static final class Factory implements CursorFactory<DownloadInfo> {
    @Override
    public Cursor<DownloadInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new DownloadInfoCursor(tx, cursor, boxStore);
    }
  }

  /**
   * The same getter instance DownloadInfo_ hands out, so the box and this cursor both read the id
   * through entity.getId().
   */
  private final static DownloadInfo_.DownloadInfoIdGetter ID_GETTER = DownloadInfo_.__ID_GETTER;


  /**
   * The cursor handle belongs to tx, so this cursor is tied to that transaction.
   */
  public DownloadInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, DownloadInfo_.__INSTANCE, boxStore);
  }

  @Override
  public final long getId(DownloadInfo entity) {
    return ID_GETTER.getId(entity);
  }

  @SuppressWarnings("unused")
  @Override
  public final long put(DownloadInfo entity) {
    String videoId = entity.getVideoId();
    // A property id of 0 tells the collect call to skip that slot, so a null string is left out of
    // the write instead of being stored.
    int __id1 = videoId != null ? __ID_videoId : 0;
    String title = entity.getTitle();
    int __id2 = title != null ? __ID_title : 0;
    String format = entity.getFormat();
    int __id3 = format != null ? __ID_format : 0;
    String videoCover = entity.getVideoCover();
    int __id4 = videoCover != null ? __ID_videoCover : 0;

    // first chunk of the put
    collect400000(cursor, 0, 1,
            __id1, videoId, __id2, title, __id3, format, __id4, videoCover);

    String logoPath = entity.getLogoPath();
    int __id14 = logoPath != null ? __ID_logoPath : 0;
    String marqueeData = entity.getMarqueeData();
    int __id17 = marqueeData != null ? __ID_marqueeData : 0;
    Date createTime = entity.getCreateTime();
    // For example, a createTime of 1000 ms past the epoch is written as the long 1000. A null
    // createTime sends id 0 with value 0, so nothing is stored for it.
    int __id10 = createTime != null ? __ID_createTime : 0;

    // Flags 0 marks a chunk that is neither first nor last. The pairs with id 0 fill slots of the
    // method's fixed signature that DownloadInfo does not use.
    collect313311(cursor, 0, 0,
            __id14, logoPath, __id17, marqueeData, 0, null, 0, null,
            __ID_start, entity.getStart(),
            __ID_end, entity.getEnd(),
            __id10, __id10 != 0 ? createTime.getTime() : 0,
            __ID_downloadMode, entity.getDownloadMode(),
            __ID_status, entity.getStatus(),
            __ID_definition, entity.getDefinition(),
            0, 0,
            0, 0);

    // last chunk completes the put and yields the assigned id
    long __assignedId = collect004000(cursor, entity.getId(), 2,
            __ID_firstSubtitleStatus, entity.getFirstSubtitleStatus(),
            __ID_secondSubtitleStatus, entity.getSecondSubtitleStatus(),
            __ID_subtitleNum, entity.getSubtitleNum(),
            __ID_subtitleModel, entity.getSubtitleModel());
    // Writing the assigned id back means a later put of this same object updates its record
    // instead of adding another. When entity.getId() is 0, the store picks a new id.
    entity.setId(__assignedId);
    return __assignedId;
  }
}
