/*
 * Turns per-address request records into block-list rows and later removes those rows again. run
 * reads the server settings on each call and passes each enabled check, failed or successful
 * requests, to check with its own record table, action code and limits. check works in a fixed
 * order on one timestamp: it prunes records outside the window, blocks each address whose
 * remaining records reach the limit and clears that address's records, then removes blocks of that
 * action older than the unblock time. Errors are logged, and the next run starts afresh.
 */
package com.license4j.online.util;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.license4j.licensemanager.LocalDatabaseActions;
import com.license4j.licensemanager.beans.ALGASBlockListBean;
import com.license4j.licensemanager.beans.ALGASSettingsBean;

import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Every 20 s: for each enabled access check (failed requests: block action 0; successful
 * requests: action 1) drops the records older than the check's time interval, blocks each address
 * with at least the maximum number of records left, and unblocks the addresses blocked longer than
 * the auto-unblock time (0 = never). Blocks and unblocks are mailed to the server admins when
 * switched on.
 */
public class AccessListCheckThread implements Runnable {

    private static final Logger logger = Logger.getLogger("serverlog");
    private final Settings settings;

    public AccessListCheckThread(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void run() {
        try {
            // The bean is read on every run, so changed limits or switches apply from the next run
            // on.
            ALGASSettingsBean sb = settings.getSettingsBean();
            LocalDatabaseActions dba = settings.getLocalDatabaseActions();
            if (sb.isAccessFailCheckEnable()) {
                check(dba, dba.getALGASAccessFailListBeanDao(), 0, sb.getAccessFailTimeInterval(), sb.getAccessFailTimeCount(),
                        sb.getBlockFailTimeInterval(), sb.isNotifyAccessFailBlock(), sb.isNotifyAccessFailUnBlock());
            }
            if (sb.isAccessSuccessCheckEnable()) {
                check(dba, dba.getALGASAccessSuccessListBeanDao(), 1, sb.getAccessSuccessTimeInterval(), sb.getAccessSucessTimeCount(),
                        sb.getBlockSuccessTimeInterval(), sb.isNotifyAccessSuccessBlock(), sb.isNotifyAccessSuccessUnBlock());
            }
        } catch (Exception ex) {
            logger.error("ALCT101", ex);
        }
    }

    /**
     * Generic over the record type, so one body serves the failed list (action 0) and the
     * successful list (action 1); the action is stored on each new block so that the unblock step
     * only ages blocks of its own kind.
     */
    private <T> void check(LocalDatabaseActions dba, Dao<T, Long> listDao, int action, int intervalMinutes, int maxCount, int unblockMinutes,
            boolean notifyBlock, boolean notifyUnblock) throws SQLException {
        // One timestamp serves pruning, block time and unblock age, so the steps of a run agree
        // with each other.
        long now = System.currentTimeMillis();
        DeleteBuilder<T, Long> old = listDao.deleteBuilder();
        // Minutes times 60000L is computed in long, so large intervals do not overflow int; an
        // interval of 60 keeps only records of the last 3,600,000 ms.
        old.where().lt("accessTime", now - intervalMinutes * 60000L);
        old.delete();

        // queryRaw binds its arguments as text, hence the cast
        String crowded = listDao.queryBuilder().selectColumns("accessIP").groupBy("accessIP").having("COUNT(*) >= CAST(? AS DECIMAL)").prepareStatementString();
        // A limit of 2 selects each address with two or more records left after pruning; a limit
        // of 0 or below is raised to 1, which selects every address with any record.
        for (String[] row : listDao.queryRaw(crowded, String.valueOf(Math.max(1, maxCount))).getResults()) {
            String ip = row[0];
            // An address already on the block list gets no second row, but its records are still
            // cleared below.
            if (dba.getALGASBlockListBeanDao().queryForEq("accessIP", ip).isEmpty()) {
                ALGASBlockListBean block = new ALGASBlockListBean();
                block.setBlockID(Utils.nextID());
                block.setBlockTime(now);
                block.setAccessIP(ip);
                block.setAction(action);
                dba.getALGASBlockListBeanDao().create(block);
                logger.info("ACCESS: " + ip + " blocked (" + (action == 0 ? "failed" : "successful") + " requests)");
                // No mail is attempted while the settings hold no mailer.
                if (notifyBlock && settings.getMailer() != null) {
                    settings.getMailer().sendAdminMessage("Source IP Blocked: " + ip, "Source IP " + ip + " is blocked for too many " + (action == 0 ? "failed" : "successful") + " requests.");
                }
            }
            // Clearing the counted records means that once the block is lifted, the address starts
            // from zero instead of being blocked again at once by the same records.
            DeleteBuilder<T, Long> done = listDao.deleteBuilder();
            done.where().eq("accessIP", ip);
            done.delete();
        }

        // An unblock time of 0 or below keeps this step from removing any block.
        if (unblockMinutes > 0) {
            // Only blocks of this check's action whose blockTime lies more than unblockMinutes
            // back are removed, so failed and successful blocks age under their own timeouts.
            for (ALGASBlockListBean block : dba.getALGASBlockListBeanDao().queryBuilder().where().eq("action", action).and().lt("blockTime", now - unblockMinutes * 60000L).query()) {
                dba.getALGASBlockListBeanDao().delete(block);
                logger.info("ACCESS: " + block.getAccessIP() + " unblocked");
                if (notifyUnblock && settings.getMailer() != null) {
                    settings.getMailer().sendAdminMessage("Source IP Unblocked: " + block.getAccessIP(), "Source IP " + block.getAccessIP() + " is unblocked.");
                }
            }
        }
    }
}
