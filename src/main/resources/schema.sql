create table t_bdm_enterprise_baseinfo (fid bigint primary key, fnumber varchar(50), fauthtype varchar(10),
    finvoice_collect_channel varchar(10), finvoice_recorded_channel varchar(10));
create table t_invsm_param_config (fconfig_type varchar(50), fconfig_key varchar(100), fconfig_value varchar(4000));
create table t_bdm_allele_account (ftaxno varchar(50), faccount varchar(50), fkind varchar(10), fisdefault varchar(10));
